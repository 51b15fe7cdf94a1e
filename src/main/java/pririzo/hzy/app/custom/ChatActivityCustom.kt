/*
 * Runs a chat screen with the user whose id is conversationId: it loads that user's profile and
 * pages of history into mList, which the adapter from ChatRecyclerDataCustom draws. Outgoing text,
 * voice, image, video and location messages are added to mList as a row first and then posted with
 * sendChatContent; the reply sets the row's messageStatus to 0 and copies the server id, or sets 1
 * on failure. Media is uploaded to OSS first unless its path starts with http. Incoming data
 * arrives through EventBus handlers on the main thread, while click handlers and keyboard-height
 * callbacks switch the input bar between keyboard, flAction panel and voice mode.
 */
package pririzo.hzy.app.custom

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getPingbiLiwuTip
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.util.ModuleUtil
import android.content.Context
import android.app.NotificationManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import pririzo.hzy.app.base.App
import android.media.MediaPlayer
import android.text.Editable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.WindowManager
import android.view.animation.AnimationUtils
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_chat_custom.*
import pririzo.hzy.app.mine.UpdateUserInfoActivity
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.shejiao.DongtaiInfoActivity
import pririzo.hzy.app.video.VideoPlayFragmentActivity
import android.text.TextUtils
import android.view.MotionEvent
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.showToastCenterText
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.common.AppTipDialogFragment
import android.os.Bundle
import android.view.ViewTreeObserver
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import pririzo.hzy.app.chatcall.ChatCallInfoFragment
import pririzo.hzy.app.websocket.WebSocketEvent
import pririzo.hzy.app.common.ViewPagerListActivity
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import android.Manifest
import androidx.recyclerview.widget.RecyclerView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.PermissionUtil
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * Implements KeyboardHeightObserver so the KeyboardHeightProvider started in initView reports each
 * keyboard show and hide with a height, and that height sizes the flAction panel. The handler
 * methods look views up by id with findViewById each time, while initView uses the synthetic view
 * properties of activity_chat_custom; both reach the same views, so state set through one is seen
 * by the other.
 */
class ChatActivityCustom : AppBaseActivity(),
        KeyboardHeightProvider.KeyboardHeightObserver {

    /**
     * Id of the other user as a string, taken from the intent in onCreate ("0" when the extra is
     * missing) and replaced in onNewIntent. It is parsed with toInt() for the profile request,
     * UserInfoActivity and SendGiftDialogFragment, so it must hold a decimal integer; it is sent
     * unchanged as receiveUserId and toUserId in the requests.
     */
    var conversationId = ""
    private var toUserName = ""
    private var toUserHeadIcon = ""
    private var city = ""
    /**
     * Backing list shared with the adapter built in initView. Sent and received messages are added
     * at the end, and a first-page load clears it. Send callbacks find their row again either with
     * indexOf on the bean or by the index captured when the row was added, and they check the
     * range before touching it.
     */
    val mList = ArrayList<ChatInfoBean>()
    /**
     * Quick phrases for the horizontal list above the input; initView fills it with three fixed
     * entries and a tap sends the entry's name as text.
     */
    private val mListChangyongyu = ArrayList<KindInfoBean>()
    /**
     * Adapter returned by ChatRecyclerDataCustom.initData; it stays null until initView runs, so
     * each use goes through ?. or a null check first.
     */
    var mAdapter: ChatRecyclerAdapterCustom? = null
    private var mAdapterChangyongyu: BaseRecyclerAdapter<KindInfoBean>? = null
    private lateinit var keyboardHeightProvider: KeyboardHeightProvider
    var toUserInfo: PersonInfoBean? = null
    private var mFragment: EmojiFragment? = null
    /**
     * Current instances of the three tip dialogs. The open methods return early while the held
     * dialog is showing, and each dismiss listener's onDestroy sets its field back to null, so a
     * repeated call while one is on screen does not stack a second copy.
     */
    private var mFragmentHongbaoTip: HongbaoTipDialogFragment? = null
    private var mFragmentHongbaoTip2: HongbaoTipDialogFragment2? = null
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    /**
     * Audio player created in initView with a CompletionListener and handed to
     * chatRecyclerData.initData; it is paused in onPause and released in onDestroyAct.
     */
    private var manager: MediaManager? = null//音阅相关
    /**
     * Request code for the single-image cropping picker; onActivityResult tells its result apart
     * from the 188 used by the gallery pickers.
     */
    private val requestCodeHeader = 0
    /**
     * Both are copied from subjoinParameter on each profile reply that carries data.
     */
    var isFriend = 0
    var isShield = 0
    private var isLimitChat = 0
    private lateinit var chatRecyclerData: ChatRecyclerDataCustom
    /**
     * Passed to ChatYuyinshipinDialogFragment whenever a call dialog is opened, from the message
     * list or from shipin_select_img.
     */
    private var videoMinutesGold: Double = 0.00
    private var voiceMinutesGold: Double = 0.00
    /**
     * Last visibility reported by onKeyboardHeightChanged.
     */
    private var isShowKeyBoard: Boolean = false
    /**
     * Natural width of fasong_sixin, measured once in initView.
     */
    private var widthText = 0
    /**
     * How the screen was opened, compared with ENTRY_TYPE_WENZILIAO and ENTRY_TYPE_SONGLIWU. It is
     * read in onCreate and again in onNewIntent, where the old value is kept when the extra is
     * absent.
     */
    private var entryType = 0
    /**
     * Lets onResume skip the profile request on the first resume, when initData, called at the end
     * of initView, has just asked for it; every later resume refreshes the profile.
     */
    private var isFirstResume = true

    override fun getLayoutId() = R.layout.activity_chat_custom

    /**
     * With the window set to SOFT_INPUT_ADJUST_NOTHING in initView, the keyboard overlays the
     * layout instead of resizing it. On show, the height is stored and setHeightEmoji gives
     * flAction that height as an INVISIBLE placeholder, so the input bar sits just above the
     * keyboard; the three toggles are cleared. On hide, the placeholder collapses to GONE unless
     * flAction is VISIBLE, which means a panel has taken the keyboard's place and must stay open.
     */
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        // Adjust view depending on the keyboard visibility/height.
        LogUtil.show("=====onKeyboardHeightChanged===height=======$height=isShow==$isShow", "height")
        isShowKeyBoard = isShow
        if (isShow) {
            StringUtil.setKeyboardHeight(height)
            setHeightEmoji()
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false
            findViewById<ImageButton>(R.id.yuyin_img).isSelected = false

            isShowFasongText()
        } else {
            // The label rule repeated across this class: with an empty input changyuyu_text reads
            // "常用语" and fasong_text is hidden; with any text it reads "发送" and fasong_text shows.
            // onChangyongyuOrSendClick reads the label text back to pick its branch, so these
            // strings must change together everywhere.
            if (findViewById<FrameLayout>(R.id.flAction).visibility != View.VISIBLE) {
                findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
                findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
                findViewById<ImageButton>(R.id.add_img).isSelected = false
                val text = findViewById<MsgEditText>(R.id.chat_edit).text
                findViewById<TextViewApp>(R.id.changyuyu_text).text = if (text.isNullOrEmpty()) "常用语" else "发送"
                findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
                findViewById<TextViewApp>(R.id.fasong_text).visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Returns the bar to text mode: the record button goes away, the edit field and its row come
     * back, and the label rule is applied to the current text. Callers that want another mode,
     * such as onVoiceClick, call it first and then override the views it set.
     */
    internal fun isShowFasongText() {
        //显示发送按钮
        findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.GONE
        findViewById<MsgEditText>(R.id.chat_edit).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.chat_edit_layout).visibility = View.VISIBLE
        val text = findViewById<MsgEditText>(R.id.chat_edit).text
        findViewById<TextViewApp>(R.id.changyuyu_text).text = if (text.isNullOrEmpty()) "常用语" else "发送"
        findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
        findViewById<TextViewApp>(R.id.fasong_text).visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Sizes flAction to the last stored keyboard height and makes it INVISIBLE, so it takes the
     * keyboard's space without drawing anything. While no height has been stored (0), visibility
     * and size are left as they are. Example: a 780 px keyboard gives flAction a 780 px height,
     * and a panel opened later fills exactly that space.
     */
    internal fun setHeightEmoji() {
        val emojiHeight = StringUtil.getKeyBoardHeight()
        if (emojiHeight != 0) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
            val lp = findViewById<FrameLayout>(R.id.flAction).layoutParams
            lp.height = emojiHeight
            findViewById<FrameLayout>(R.id.flAction).layoutParams = lp
        }
    }

    /**
     * Same sizing as setHeightEmoji but with GONE, so at start-up a stored height is ready for the
     * first panel open without reserving any space yet.
     */
    private fun setHeightEmojiInit() {
        val emojiHeight = StringUtil.getKeyBoardHeight()
        if (emojiHeight != 0) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            val lp = findViewById<FrameLayout>(R.id.flAction).layoutParams
            lp.height = emojiHeight
            findViewById<FrameLayout>(R.id.flAction).layoutParams = lp
        }
    }

    /**
     * Leaving the screen hides the keyboard, collapses a non-VISIBLE flAction with the label rule
     * as onKeyboardHeightChanged does on hide, pauses voice playback and clears this
     * conversation's notification.
     */
    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)
        if (findViewById<FrameLayout>(R.id.flAction).visibility != View.VISIBLE) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false
            val text = findViewById<MsgEditText>(R.id.chat_edit).text
            findViewById<TextViewApp>(R.id.changyuyu_text).text = if (text.isNullOrEmpty()) "常用语" else "发送"
            findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
            findViewById<TextViewApp>(R.id.fasong_text).visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        manager?.pause()
        cancelNotify()
        destroyActOnPause()
    }

    /**
     * A reused instance gets new extras here. Nothing happens unless conversationId, nameTitle and
     * entryType are all present. A different conversation replaces both the instance and the
     * static id, shows the loading state and reloads the profile and the first page, which clears
     * mList once the reply comes. In both cases the new entryType then opens text mode or the gift
     * dialog.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.show("onNewIntent","onNewIntent")
        if (intent != null) {
            if (intent.hasExtra("conversationId") && intent.hasExtra("nameTitle") && intent.hasExtra("entryType")) {
                val conversationIdLocal = intent.getStringExtra("conversationId") ?: "0"

                val nameTitle = intent.getStringExtra("nameTitle") ?: ""
                entryType = intent.getIntExtra("entryType", entryType)
                // A repeated intent for the conversation already on screen keeps mList and the
                // profile as they are, so scroll position and pending rows survive.
                if (conversationIdLocal != conversationId) {
                    conversationId_obj = conversationIdLocal
                    conversationId = conversationIdLocal
                    toUserName = nameTitle
                    showEmptyLoading()
                    requestConversationInfo()

                    requestChatList(true)
                }
                if (isFromWenziliao()){
                    initWenziliaoView()
                }else if (isFromSongliwu()){
                    sendGiftDialog()
                }
            }
        }
    }

    private fun isFromWenziliao(): Boolean {
        return entryType == ENTRY_TYPE_WENZILIAO
    }

    private fun isFromSongliwu(): Boolean {
        return entryType == ENTRY_TYPE_SONGLIWU
    }

    /**
     * Puts the bar in text mode for a screen opened with ENTRY_TYPE_WENZILIAO: toggles are
     * cleared, the tip text hidden, the comment row and edit field shown, and flAction reserved at
     * keyboard height. 300 ms later the keyboard is requested while flAction stays an INVISIBLE
     * placeholder.
     */
    private fun initWenziliaoView() {
        findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
        findViewById<ImageButton>(R.id.add_img).isSelected = false
        findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
        findViewById<TextViewApp>(R.id.lianxi_kefu_tip_text).visibility = View.GONE
        findViewById<LinearLayout>(R.id.pinglun_text_layout).visibility = View.VISIBLE
        findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.GONE
        findViewById<MsgEditText>(R.id.chat_edit).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.chat_edit_layout).visibility = View.VISIBLE
        setHeightEmoji()
        findViewById<FrameLayout>(R.id.flAction).postDelayed({
            findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
            EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.chat_edit))
        }, 300)
        isShowFasongText()
    }

    /**
     * Plays a gift's animation over root_layout_parent: the MP4 when mp4Url is non-empty,
     * otherwise the GIF. When getPingbiLiwuTip(mContext) returns true nothing is played at all.
     */
    private fun loadGiftAnim(info: GiftListInfoBean.GiftListBean) {
        if (!getPingbiLiwuTip(mContext)) {
            if (info.mp4Url.isNullOrEmpty()) {
                ModuleUtil.loadGiftAnimation(
                    mContext as Activity,
                    info.gifUrl,
                    "",
                    null,
                    findViewById<FrameLayout>(R.id.root_layout_parent)
                )
            } else {
                ModuleUtil.loadGiftAnimationMp4(
                    mContext as Activity,
                    info.mp4Url,
                    "",
                    null,
                    findViewById<FrameLayout>(R.id.root_layout_parent)
                )
            }
        }

    }

    /**
     * Opens the gift picker for this conversation, so conversationId.toInt() must succeed. The
     * one-argument onConfirmClick sends a gift message and plays animations, the two-argument one
     * only plays animations and may open HuodongLingquDialogFragment first, and the no-argument
     * one opens the top-up dialog.
     */
    private fun sendGiftDialog(){
        val newInstance =
            SendGiftDialogFragment.newInstance(0, 0, conversationId.toInt())
        newInstance.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {

            override fun onConfirmClick(info: BaseDataBean) {
                // Message first, then animation. openGift wins; without it each entry of giftList
                // plays, and with neither the chosen gift itself plays. Example: a pick with no
                // openGift and a giftList of 3 gives three animations but a single message. The
                // elvis branch runs only when openGift is null, because let returns Unit, which is
                // not null.
                if (info is GiftListInfoBean.GiftListBean) {
                    requestSendGiftInfo(info)
                    info.openGift?.let {
                        loadGiftAnim(it)
                    }?:let {
                        val giftList = info.giftList
                        if (!giftList.isNullOrEmpty()) {
                            for (bean in giftList) {
                                loadGiftAnim(bean)
                            }
                        } else {
                            loadGiftAnim(info)
                        }
                    }

                }
            }

            override fun onConfirmClick(type: Int, info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    // No message is sent on this path. When openGiftList is non-empty the claim
                    // dialog opens over the picker; the animation then plays for openGift, or for
                    // the gift itself when openGift is null.
                    info.openGiftList?.let {
                        if (!it.isNullOrEmpty()){
                            val newInstance = HuodongLingquDialogFragment.newInstance(info)
                            newInstance.show(mContext.supportFragmentManager,HuodongLingquDialogFragment::class.java.name)
                        }
                    }
                    info.openGift?.let {
                        loadGiftAnim(it)
                    }?:let {
                        loadGiftAnim(info)
                    }
                }
            }

            override fun onConfirmClick() {
                newInstance.setClearAlpha(false)
                openChongzhiJinbiDialog()
            }
        }
        newInstance.show(mContext.supportFragmentManager,SendGiftDialogFragment::class.java.name)
    }

    /**
     * The gift button of the input bar: opens the gift dialog for this conversation.
     */
    private fun openGiftFragment(anchor: View, conversationId: String, toUserInfo: PersonInfoBean?) {
        // Both the anchor view and the two arguments are handed over by the callers, but the
        // dialog is built by sendGiftDialog from the current conversationId field.
        sendGiftDialog()
    }

    /**
     * Each resume clears this conversation's notification and starts the WebSocket service; the
     * profile is re-requested on each resume except the first.
     */
    override fun onResume() {
        super.onResume()
        cancelNotify()
        if (!isFirstResume){
            requestConversationInfo()
        }
        isFirstResume = false
        startWebSocketService()
    }

    /**
     * 开启WebSocket服务
     * */
    private fun startWebSocketService() {
        // setCloseWebSocketFromMainAct(false) is set before the start call, and the service is
        // started only when the application object is an App.
        setCloseWebSocketFromMainAct(false)
        val application = application
        if (application is App) {
            application.startWebSocketService()
        }
    }

    /**
     * True when the other side is the FROM_KEFU_ID account; initView then hides more_img and
     * builds the EmojiFragment variant for that case.
     */
    fun isKefu():Boolean{
        return conversationId == ChatRecyclerDataCustom.FROM_KEFU_ID
    }

    /**
     * 当前用户是不是客服，true=是，false不是
     * */
    private fun isKefuSelf():Boolean{
        return getUserId(mContext).toString() == ChatRecyclerDataCustom.FROM_KEFU_ID
    }

    /**
     * 获取对方的信息
     * */
    fun requestConversationInfo(isFromChatList :Boolean = false,isShowUserInfo :Boolean = false) {
        // Refreshes the other user's profile after requestTonghuaConfig runs. On a reply with
        // data, toUserInfo, isFriend, isShield and the title bar's name and avatar are replaced, a
        // null nickname or headIcon becoming an empty string; a reply without data changes
        // nothing. Both outcomes hide the loading dialog. conversationId.toInt() must succeed for
        // the request to be built.
        requestTonghuaConfig()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(conversationId.toInt()),mContext,this,object :HttpObserver<PersonInfoBean>(mContext){
            override fun next(t: BaseResponse<PersonInfoBean>) {
                mContext.showDialogLoading(false)
                t.data?.let {
                    toUserInfo = it
                    isFriend = it.subjoinParameter.isFriend
                    isShield = it.subjoinParameter.isShield
                    toUserName = it.nickname ?:""
                    toUserHeadIcon = it.headIcon ?:""
                    findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(toUserHeadIcon)
                    findViewById<TextViewApp>(R.id.name_text).text = toUserName
                }
            }
            override fun error(errorInfo: String?) {
                mContext.showDialogLoading(false)
            }
        })
    }

    /**
     * 取消显示通知
     */
    private fun cancelNotify() {
        // The notification id is conversationId.hashCode(), so only a notification posted under
        // that id is removed; for "123" the id is 48690.
        val nManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nManager.cancel(conversationId.hashCode())
    }

    /**
     * Frees what initView set up: the media player and the keyboard height provider.
     * keyboardHeightProvider is lateinit, so this relies on initView having run before the screen
     * is destroyed.
     */
    override fun onDestroyAct() {
        ExecutorObj.destroy()
        manager?.release()
        keyboardHeightProvider?.close()
        AppUtil.setLastActNull()
    }

    override fun getEmptyLayout(): View {
        return findViewById<SmartRefreshLayout>(R.id.srl)
    }

    // Holds the activity weakly so a finished playback does not keep it alive
    private class CompletionListener(activity: ChatActivityCustom) : MediaPlayer.OnCompletionListener {
        private val weakReference = WeakReference(activity)

        /**
         * Playback end is forwarded to stopPlay, which asks chatRecyclerData to stop; if the
         * activity has already been collected, nothing happens.
         */
        override fun onCompletion(mp: MediaPlayer?) {
            weakReference.get()?.stopPlay()
        }
    }

    /**
     * Builds the screen in a fixed order: the phrase list, then the MediaManager, which must exist
     * before chatRecyclerData.initData receives it, then the status bar, the ADJUST_NOTHING input
     * mode and the keyboard height provider. Listeners follow; those set through the handler
     * methods near the end replace any earlier listener on the same view. initData runs last, once
     * mAdapter exists for its replies.
     */
    override fun initView() {
        FloatMsgUtil.setChatInfo(null)
        FloatMsgUtil.stopFloatView()

        // city is filled from getCity only while empty; a picked address later overwrites it in
        // the SearchAddressEvent handler, and the location search reads it.
        if (city.length == 0)
            city = getCity(mContext)

        mAdapterChangyongyu = initMainChangyongyuRecyclerAdapter(recycler_view_changyongyu_top, mListChangyongyu)
        mListChangyongyu.clear()
        // The three fixed quick phrases; a tap on one sends its text as an ordinary text message
        // through requestSendText.
        val ss = arrayOf("你好🌹", "很高兴认识你", "交个朋友吧")
        for (i in 0..2) {
            val kindInfoBean = KindInfoBean()
            kindInfoBean.name = ss[i]
            mListChangyongyu.add(kindInfoBean)
        }
        mAdapterChangyongyu?.notifyDataSetChanged()

        manager = MediaManager(CompletionListener(this))

        // view_temp gets a top margin equal to the status bar height, because the bar is made
        // transparent with fitsSystemWindows(false) and the layout draws beneath it.
        view_temp.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        immersionBar()?.statusBarDarkFont(true, 0.2f)?.keyboardEnable(false, 50)?.fitsSystemWindows(false)
                ?.transparentStatusBar()?.init()

        // With ADJUST_NOTHING the window is not resized when the keyboard opens; instead the
        // screen reserves the keyboard's height through flAction (see setHeightEmoji), driven by
        // the reports of keyboardHeightProvider.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // A height stored earlier is applied first, so the panel has the right size even before
        // this screen's first keyboard report arrives.
        setHeightEmojiInit()
        keyboardHeightProvider = KeyboardHeightProvider(mContext, this)
        keyboardHeightProvider.start()

        add_img.setOnClickListener {
            chat_edit_layout.visibility = View.GONE
            val enter = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in)
            if (add_layout.visibility == View.VISIBLE) {
                add_layout.visibility = View.INVISIBLE
            } else {
                add_layout.visibility = View.VISIBLE
            }
            add_layout.startAnimation(enter)
            ViewUtil.hideKeyboardActivity(mContext, add_img)
        }
        jianpan_emoji_img.setOnClickListener {
            add_layout.visibility = View.GONE
            emoji_layout.visibility = View.GONE
            if (yuyin_img.visibility == View.VISIBLE) {
                chat_edit_layout.visibility = View.VISIBLE
                voice_layout.visibility = View.GONE
                yuyin_img.visibility = View.GONE
                jianpan_emoji_img.visibility = View.GONE
            } else {
                yuyin_img.visibility = View.VISIBLE
                emoji_layout.visibility = View.VISIBLE
            }
            ViewUtil.hideKeyboardActivity(mContext, jianpan_emoji_img)
        }
        yuyin_img.setOnClickListener {
            add_layout.visibility = View.GONE
            emoji_layout.visibility = View.GONE
            if (chat_edit_layout.visibility == View.VISIBLE) {
                jianpan_emoji_img.visibility = View.VISIBLE
                yuyin_img.visibility = View.GONE
                voice_layout.visibility = View.VISIBLE
                chat_edit_layout.visibility = View.GONE
            } else {
                chat_edit_layout.visibility = View.VISIBLE
                voice_layout.visibility = View.GONE
            }
            ViewUtil.hideKeyboardActivity(mContext, yuyin_img)
        }

        // 录音完成回调
        voice_text.setAudioRecorderFinishListener(object : AudioRecorderButton.AudioRecorderFinishListener {
            // Seconds are truncated to an Int, so a 3.8 s recording is sent as 3; a null file path
            // sends nothing.
            override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {
                val seconds = audioSeconds.toInt()
                LogUtil.show("===============录音完成====$audioSeconds========" + seconds + "=======" + audioFilePath, "record")
                audioFilePath?.let {
                    requestSendVoice(it, seconds)
                }
            }
        })

        // Start state: phrase panel hidden, avatar, action layout and comment row shown, tip text
        // hidden, and both the video and gift buttons visible.
        changyongyu_parent_layout.visibility = View.GONE
        header_icon.visibility = View.VISIBLE
        action_info_layout.visibility = View.VISIBLE
        lianxi_kefu_tip_text.visibility = View.GONE
        pinglun_text_layout.visibility = View.VISIBLE

        shipin_select_img.visibility = View.VISIBLE
        liwu_select_img.visibility = View.VISIBLE

        lianxi_kefu_tip_text.setOnClickListener {}
        // ChatSettingActivityCustom opens for this conversation from more_img; the button is
        // hidden when the other side is the FROM_KEFU_ID account.
        more_img.visibility = if (isKefu()) View.GONE else View.VISIBLE
        more_img.setOnClickListener {
            ChatSettingActivityCustom.newInstance(mContext, conversationId)
        }

        chatRecyclerData = ChatRecyclerDataCustom()
        // Item clicks from the message list arrive as a BaseParams whose requestType picks the
        // action and whose first valueDataList entry is the payload. Each branch does nothing for
        // an empty list or a payload of the wrong type, and codes not listed, such as 8 and 9, are
        // ignored.
        mAdapter = chatRecyclerData.initData(mContext, recycler_view, mList, conversationId, object : ChatRecyclerDataCustom.ChatDataListener {
            override fun clickItem(params: BaseParams) {
                when (params.requestType) {
                    1 -> { // 头像
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is ChatInfoBean)
                                UserInfoActivity.newInstance(mContext, obj.sendUserId)
                        }
                    }
                    2 -> { // 地址
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is ChatInfoBean)
                                ShowMapAddressActivity.newInstance(mContext
                                        , obj.chatInfoExtBean.addressInfo.latitude
                                        , obj.chatInfoExtBean.addressInfo.longitude
                                        , obj.chatInfoExtBean.addressInfo
                                )
                        }
                    }
                    // A video payload is wrapped in a one-item list, flagged as a local item and
                    // played, with -1 as the second argument.
                    3 -> { // 视频
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is DataInfoBean) {
                                val list = ArrayList<DataInfoBean>()
                                list.add(obj)
                                val params = VideoPlayFragmentActivity.VodRequestParamsEvent()
                                params.listInfo = list
                                params.isLocalVod = true
                                VideoPlayFragmentActivity.newInstance(mContext, -1, params)

                            }
                        }
                    }
                    // Resends a failed message through requestRetrySendChat, which reuses the
                    // row's stored type and content.
                    4 -> { // 重试
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is ChatInfoBean) {
                                requestRetrySendChat(obj)
                            }
                        }
                    }
                    // Opens the call choice with videoMinutesGold, voiceMinutesGold and
                    // toUserInfo; only the payload's type is checked, its fields are not read.
                    5 -> { // 音视频
                        if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is ChatInfoBean) {
                            val dialog = ChatYuyinshipinDialogFragment.newInstance(videoMinutesGold, voiceMinutesGold, toUserInfo)
                            dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener { override fun onConfirmClick(it: Int) {
                                // The dialog reports YUYINTONGHUA for voice. Any other value starts video.
                                if (it == ChatYuyinshipinDialogFragment.YUYINTONGHUA) { // 语音
                                    JuliActivity.newInstanceFromVoice(mContext, toUserInfo)
                                } else { // 视频
                                    JuliActivity.newInstanceFromVideo(mContext, toUserInfo)
                                }
                            } })
                            dialog.show(mContext.supportFragmentManager, ChatYuyinshipinDialogFragment::class.java.name)
                        }
                    }
                    // Both red-packet codes open HongbaoTipDialogFragment2 with the packet's
                    // money; the second argument is 2 here and 3 for code 7. A message without
                    // chatInfoExtBean or redPacketInfo is skipped.
                    6 -> { // 抢红包
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is ChatInfoBean && obj.chatInfoExtBean != null && obj.chatInfoExtBean.redPacketInfo != null) {
                                openHongbaoJinbiDialog2(obj.chatInfoExtBean.redPacketInfo.money, 2)
                            }
                        }
                    }
                    7 -> { // 领取金币
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is ChatInfoBean && obj.chatInfoExtBean != null && obj.chatInfoExtBean.redPacketInfo != null) {
                                openHongbaoJinbiDialog2(obj.chatInfoExtBean.redPacketInfo.money, 3)
                            }
                        }
                    }
                    // The message content is not read; the profile edit screen simply opens.
                    10 -> { // 认证
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is ChatInfoBean) {
                                UpdateUserInfoActivity.newInstance(mContext)
                            }
                        }
                    }
                    // Opens the chat room named by the payload's chatRoomId and chatRoomType
                    // through requestIsNeedPassword.
                    11 -> { // 私密
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is DataInfoBean) {
                                requestIsNeedPassword(obj)
                            }
                        }
                    }
                    12 -> { // 社区
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is DataInfoBean) {
                                DongtaiInfoActivity.newInstance(mContext, obj.postId)
                            }
                        }
                    }
                }
            }
        }, manager)
        ViewUtil.initSrlRecycler(srl, recycler_view, true, false)
        srl.setOnRefreshListener {
            initData()
        }
        srl.setOnLoadmoreListener {
        }

        fasong_sixin.setOnClickListener {
        }
        chat_edit.setOnTouchListener(View.OnTouchListener { _, _ ->
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    // 更新UI操作
                    runOnUiThread {
                        recycler_view.adapter?.notifyDataSetChanged()
                    }
                }
            }, 300)
            false
        })
        changyongyu_tip_layuot.setOnClickListener {
            changyuyu_text.visibility = View.VISIBLE
            changyongyu_parent_layout.visibility = View.VISIBLE
            changyongyu_tip_img.visibility = View.VISIBLE
        }
        changyuyu_text.setOnClickListener {
            if (chat_edit.text.toString().trim().length > 0) {
                requestSendText(chat_edit.text.toString())
                chat_edit.setText("")
            } else {
                changyuyu_text.visibility = View.VISIBLE
                changyongyu_parent_layout.visibility = View.VISIBLE
                changyongyu_tip_img.visibility = View.VISIBLE
            }
            ViewUtil.hideKeyboardActivity(mContext, it)
        }
        fasong_text.setOnClickListener {
            val mText = chat_edit.text.toString().trim()
            if (mText.isEmpty()) return@setOnClickListener
            requestSendText(mText)
            chat_edit.setText("")
        }
        changyongyu_tip_img.setOnClickListener {
            changyongyu_parent_layout.visibility = View.GONE
            changyongyu_tip_img.visibility = View.GONE
            changyuyu_text.visibility = View.GONE
        }

        // Start state of the send controls: only the label is shown, reading "常用语" because the
        // input is empty.
        fasong_sixin.visibility = View.GONE
        fasong_text.visibility = View.GONE
        changyongyu_tip_img.visibility = View.GONE
        changyuyu_text.visibility = View.VISIBLE
        changyuyu_text.text = "常用语"

        chat_edit_layout.viewSetLayoutParamsMarginFrame(0, 0, 0, 0)

        // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the button's natural width
        // even though it was just set GONE.
        fasong_sixin.measure(0, 0)
        widthText = fasong_sixin.measuredWidth
        LogUtil.show("widthText：$widthText", "widthText")

        // Runs after each edit. Existing ForegroundColorSpan marks are removed first and
        // setMatchContentLimitNum then marks the text again in red_f0, so marks left from an
        // earlier state of the text do not stay. The label rule follows.
        chat_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                LogUtil.show("afterTextChanged正则匹配  chat_edit.text：" + chat_edit.text)
                // Span cleanup runs only when there is text; an empty field has nothing to mark.
                if (s != null && !chat_edit.text.isNullOrEmpty()) {
                    // 所有样式删除
                    val spans = chat_edit.text!!.getSpans(0, chat_edit.text!!.length, ForegroundColorSpan::class.java)
                    if (spans != null && spans.isNotEmpty()) {
                        for (span in spans) {
                            chat_edit.text!!.removeSpan(span)
                        }
                    }
                    AppUtil.setMatchContentLimitNum(mContext, chat_edit.text, s, R.color.red_f0)
                }

                if (s != null) {
                    changyuyu_text.text = if (s.isEmpty()) "常用语" else "发送"
                    fasong_text.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
                    if (s.isNotEmpty()) {
                        changyuyu_text.visibility = View.VISIBLE
                        changyongyu_tip_img.visibility = View.GONE
                    }
                    // The toast repeats on each edit while the text is 500 characters or longer;
                    // the text itself is not cut here.
                    if (s.length >= 500) {
                        showToast("最多输入500字")
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        tupian_select_img.setOnClickListener {
            if (isNeedRenzheng()) return@setOnClickListener
            initBothSelector()
        }
        jinbi_select_img.setOnClickListener(::onRedPacketClick)
        gengduo_select_img.setOnClickListener {
        }
        shipin_select_img.setOnClickListener {
            if (isNeedRenzheng()) return@setOnClickListener
            VodCameraActivity.newInstance(mContext)
        }
        // For ENTRY_TYPE_SONGLIWU the gift dialog is opened from a post callback, so it runs once
        // the current work on the main thread, including the rest of initView, has finished.
        if (isFromSongliwu()) {
            liwu_select_img.post {
                openGiftFragment(liwu_select_img, conversationId, toUserInfo)
            }
        } else {
            isFromWenziliao()
        }
        liwu_select_img.setOnClickListener {
            openGiftFragment(liwu_select_img, conversationId, toUserInfo)
        }

        // The emoji panel variant depends on whether either side, the other user or the current
        // account, is the FROM_KEFU_ID account.
        mFragment = EmojiFragment.newInstance(isKefu() || isKefuSelf())
        mFragment?.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
            override fun emojiClick(emoji: String) {
                // Inserts at the cursor of chat_edit; the TextWatcher then reapplies the marks and
                // the label rule.
                chat_edit.editableText.insert(chat_edit.selectionStart, emoji)
                chat_edit.setSelection(chat_edit.selectionStart)
            }

            // Simulates a delete key press on the input field
            override fun emojiDelete() {
                val eventUp = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                val eventDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                chat_edit.onKeyUp(KeyEvent.KEYCODE_DEL, eventUp)
                chat_edit.onKeyDown(KeyEvent.KEYCODE_DEL, eventDown)
            }

            override fun clickItem(type: Int) {
                when (type) {
                    EmojiFragment.TYPE_TUPIAN -> {
                        if (isNeedRenzheng()) return
                        initBothSelector()
                    }
                    EmojiFragment.TYPE_PAIZHAO -> {
                        if (isNeedRenzheng()) return
                        VodCameraActivity.newInstance(mContext)
                    }
                    EmojiFragment.TYPE_JIAOHUANWX -> {
                    }
                    EmojiFragment.TYPE_BANGWO_YUETA -> {
                    }
                    EmojiFragment.TYPE_BIAODA_HAOGAN -> {
                    }
                    // City for the address search: the stored city, or else getCity, where a
                    // getCity value of "全国" is swapped for "北京市". mContext's hash string goes
                    // along as the third argument.
                    EmojiFragment.TYPE_WEIZHI -> {
                        if (isNeedRenzheng()) return
                        val cityLocate = if (city.length == 0) getCity(mContext).let { if (it == "全国") "北京市" else getCity(mContext) }
                        else city
                        SearchAddressActivity.newInstance(mContext, cityLocate, mContext.hashCode().toString())
                    }
                    EmojiFragment.TYPE_CHANGYONGYU_TIANJIA -> {
                    }
                    EmojiFragment.TYPE_CHANGYONGYU_XIUGAI -> {
                    }
                }
            }

            override fun clickPhoto(bean: KindInfoBean) {
                super.clickPhoto(bean)
            }

            // A tapped phrase is sent straight away as text; the blank and digit checks of the
            // send buttons do not run, while the sensitive-word check in requestSendText still
            // does.
            override fun clickChangyongyu(info: KindInfoBean) {
                if (isNeedRenzheng()) return
                requestSendText(info.name)
            }
        })

        // commitNowAllowingStateLoss adds the fragment synchronously, so the mFragment calls made
        // in the click handlers find it attached to emoji_layout.
        supportFragmentManager.beginTransaction().add(R.id.emoji_layout, mFragment!!, EmojiFragment::class.java.name).commitNowAllowingStateLoss()

        recycler_view.setOnTouchListener(View.OnTouchListener { _, _ ->
            changyuyu_text.visibility = View.VISIBLE
            changyongyu_parent_layout.visibility = View.VISIBLE
            chat_edit_layout.visibility = View.GONE
            emoji_layout.visibility = View.GONE
            add_layout.visibility = View.GONE
            ViewUtil.hideKeyboardActivity(mContext, lianxi_kefu_tip_text)
            false
        })

        // The handlers below take their views. Where a listener above stands for the same view,
        // the handler is its fuller form (it opens flAction, checks blank text and the 4-digit
        // rule), so it replaces that listener.
        add_img.setOnClickListener(::onAddClick)
        jianpan_emoji_img.setOnClickListener(::onEmojiClick)
        yuyin_img.setOnClickListener(::onVoiceClick)
        lianxi_kefu_tip_text.setOnClickListener(::onTextInputClick)
        header_icon.setOnClickListener(::onConversationIconClick)
        // Both pull gestures call requestChatList(false), which keeps the current pageNum instead
        // of resetting it to 1 and adds the reply after the rows already in mList.
        srl.setOnRefreshListener(::onRefresh)
        srl.setOnLoadmoreListener(::onLoadMore)
        fasong_sixin.setOnClickListener(::onSendClick)
        chat_edit.setOnTouchListener(::onChatEditTouch)
        changyongyu_tip_layuot.setOnClickListener(::onChangyongyuClick)
        changyuyu_text.setOnClickListener(::onChangyongyuOrSendClick)
        fasong_text.setOnClickListener(::onSendTextClick)
        changyongyu_tip_img.setOnClickListener(::onPhraseClick)
        tupian_select_img.setOnClickListener(::onBothSelectorClick)
        gengduo_select_img.setOnClickListener(::onNoopClick)
        shipin_select_img.setOnClickListener(::onVideoCallClick)
        liwu_select_img.setOnClickListener(::onSendGiftClick)
        recycler_view.setOnTouchListener(::onChatTouch)

        // Last step: the loading state and the profile and first-page requests, whose replies
        // update mAdapter, which exists by now.
        initData()
    }

    /**
     * Toggles the add panel. A second tap (add_img selected) goes back to the keyboard: the
     * selection clears, flAction is sized, the keyboard is requested, and 300 ms later flAction
     * becomes an INVISIBLE placeholder. A first tap selects add_img, makes flAction VISIBLE at
     * keyboard height, hides the keyboard and shows the fragment's shipin layout if it is not
     * already showing.
     */
    private fun onAddClick(v: android.view.View) {
        findViewById<android.widget.ImageButton>(R.id.yuyin_img).isSelected = false
        findViewById<android.widget.ImageButton>(R.id.jianpan_emoji_img).isSelected = false
        isShowFasongText()
        if (findViewById<android.widget.ImageButton>(R.id.add_img).isSelected) {
            findViewById<android.widget.ImageButton>(R.id.add_img).isSelected = false
            setHeightEmoji()
            findViewById<android.widget.FrameLayout>(R.id.flAction).postDelayed({ hideFlActionLater() }, 300)
            hzy.app.networklibrary.util.EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.chat_edit))
        } else {
            findViewById<android.widget.ImageButton>(R.id.add_img).isSelected = true
            setHeightEmoji()
            findViewById<android.widget.FrameLayout>(R.id.flAction).visibility = android.view.View.VISIBLE
            hzy.app.networklibrary.util.AppUtil.hideInput(this)
            if (mFragment?.shipinVisibility != android.view.View.VISIBLE) {
                mFragment?.setShiPinLayoutVisible()
            }
        }
    }

    // Makes the action panel invisible while it keeps its space in the layout.
    private fun hideFlActionLater() {
        findViewById<android.widget.FrameLayout>(R.id.flAction).visibility = android.view.View.INVISIBLE
    }

    /**
     * Same toggle as onAddClick, for jianpan_emoji_img. Opening calls setShipinLayoutGone on the
     * fragment instead of showing that layout, and add_img is deselected so only one toggle is
     * ever selected here.
     */
    private fun onEmojiClick(v: android.view.View) {
        findViewById<android.widget.ImageButton>(R.id.yuyin_img).isSelected = false
        isShowFasongText()
        findViewById<android.widget.ImageButton>(R.id.add_img).isSelected = false
        if (findViewById<android.widget.ImageButton>(R.id.jianpan_emoji_img).isSelected) {
            findViewById<android.widget.ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            setHeightEmoji()
            findViewById<android.widget.FrameLayout>(R.id.flAction).postDelayed({ hideFlActionLater() }, 300)
            hzy.app.networklibrary.util.EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.chat_edit))
        } else {
            findViewById<android.widget.ImageButton>(R.id.jianpan_emoji_img).isSelected = true
            setHeightEmoji()
            findViewById<android.widget.FrameLayout>(R.id.flAction).visibility = android.view.View.VISIBLE
            hzy.app.networklibrary.util.AppUtil.hideInput(this)
            mFragment?.setShipinLayoutGone()
        }
    }

    /**
     * Switches to voice input inside the permission callback for RECORD_AUDIO. isShowFasongText
     * runs first and its text-mode views are then overridden: the edit row and label are hidden,
     * the record button shown, and flAction collapsed so no panel stays open under the voice
     * button.
     */
    private fun onVoiceClick(v: android.view.View) {
        if (isNeedRenzheng()) return
        pririzo.hzy.app.util.ModuleUtil.requestPermissions(mContext,
            hzy.app.networklibrary.base.BasePermission(object : hzy.app.networklibrary.listener.DataCallBack<hzy.app.networklibrary.bean.Permission> {
                override fun onData(bean: hzy.app.networklibrary.bean.Permission) {
                    isShowFasongText()
                    findViewById<android.widget.ImageButton>(R.id.jianpan_emoji_img).isSelected = false
                    findViewById<android.widget.ImageButton>(R.id.add_img).isSelected = false
                    findViewById<TextViewApp>(R.id.changyuyu_text).visibility = android.view.View.GONE
                    findViewById<android.widget.ImageView>(R.id.changyongyu_tip_img).visibility = android.view.View.GONE
                    findViewById<AudioRecorderButton>(R.id.voice_text).visibility = android.view.View.VISIBLE
                    findViewById<MsgEditText>(R.id.chat_edit).visibility = android.view.View.GONE
                    findViewById<android.widget.LinearLayout>(R.id.chat_edit_layout).visibility = android.view.View.GONE
                    if (findViewById<android.widget.FrameLayout>(R.id.flAction).visibility != android.view.View.GONE) {
                        findViewById<android.widget.FrameLayout>(R.id.flAction).visibility = android.view.View.GONE
                    }
                }
            }), "发送语音，需要访问 \"麦克风权限\"", android.Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Opens text input from the tip: the tip is hidden, the comment row and edit field shown, and
     * the keyboard requested with flAction turned into a placeholder 300 ms later, as in
     * onAddClick's second tap.
     */
    private fun onTextInputClick(v: android.view.View) {
        if (hzy.app.networklibrary.util.AppUtil.isFastClick()) return
        findViewById<TextViewApp>(R.id.lianxi_kefu_tip_text).visibility = android.view.View.GONE
        findViewById<android.widget.LinearLayout>(R.id.pinglun_text_layout).visibility = android.view.View.VISIBLE
        findViewById<android.widget.ImageButton>(R.id.yuyin_img).isSelected = false
        findViewById<AudioRecorderButton>(R.id.voice_text).visibility = android.view.View.GONE
        findViewById<MsgEditText>(R.id.chat_edit).visibility = android.view.View.VISIBLE
        findViewById<android.widget.LinearLayout>(R.id.chat_edit_layout).visibility = android.view.View.VISIBLE
        setHeightEmoji()
        findViewById<android.widget.FrameLayout>(R.id.flAction).postDelayed({ hideFlActionLater() }, 300)
        hzy.app.networklibrary.util.EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.chat_edit))
        isShowFasongText()
    }

    /**
     * Collapses a non-VISIBLE flAction with the label rule, then opens the other user's profile;
     * conversationId.toInt() must succeed.
     */
    private fun onConversationIconClick(v: android.view.View) {
        if (hzy.app.networklibrary.util.AppUtil.isFastClick()) return
        hzy.app.networklibrary.util.AppUtil.hideInput(this)
        if (findViewById<android.widget.FrameLayout>(R.id.flAction).visibility != android.view.View.VISIBLE) {
            findViewById<android.widget.FrameLayout>(R.id.flAction).visibility = android.view.View.GONE
            findViewById<android.widget.ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<android.widget.ImageButton>(R.id.add_img).isSelected = false
            val findViewById = findViewById<MsgEditText>(R.id.chat_edit).text
            findViewById<TextViewApp>(R.id.changyuyu_text).text = if (findViewById == null || findViewById.isEmpty()) "常用语" else "发送"
            findViewById<TextViewApp>(R.id.changyuyu_text).visibility = android.view.View.VISIBLE
            findViewById<android.widget.ImageView>(R.id.changyongyu_tip_img).visibility = android.view.View.GONE
            findViewById<TextViewApp>(R.id.fasong_text).visibility = if (findViewById == null || findViewById.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        }
        UserInfoActivity.newInstance(mContext, conversationId.toInt())
    }

    private fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        requestChatList(false)
    }

    private fun onLoadMore(refreshlayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        requestChatList(false)
    }

    /**
     * Checks in order: fast-click guard, isNeedRenzheng, blank text, then the digit rule.
     * setMatchContentLimitNum both marks the text and returns true when, as its toast says, four
     * or more digits stand in a row; "abc12345" is refused while "123 45" passes. requestSendText
     * clears the field after the row is added.
     */
    private fun onSendClick(v: android.view.View) {
        if (hzy.app.networklibrary.util.AppUtil.isFastClick()) return
        if (isNeedRenzheng()) return
        // Whitespace-only text counts as blank; the text that passes is sent untrimmed.
        if (TextUtils.isEmpty(findViewById<MsgEditText>(R.id.chat_edit).text.toString().trim())) {
            showToast(getString(R.string.chat_fasong_tip_text))
            return
        }
        if (hzy.app.networklibrary.util.AppUtil.setMatchContentLimitNum(mContext, findViewById<MsgEditText>(R.id.chat_edit).text, findViewById<MsgEditText>(R.id.chat_edit).editableText, R.color.red_f0)) {
            mContext.showToast("不允许连续出现4位及以上数字，请修改")
            return
        }
        requestSendText(findViewById<MsgEditText>(R.id.chat_edit).text.toString())
    }

    /**
     * On ACTION_DOWN focus is cleared from the decor view and the keyboard is asked for chat_edit;
     * returning false leaves the touch to the EditText, so it still places the cursor and takes
     * focus.
     */
    private fun onChatEditTouch(v: android.view.View, event: android.view.MotionEvent): Boolean {
        if (event.action == android.view.MotionEvent.ACTION_DOWN) {
            mContext.window.decorView.clearFocus()
            hzy.app.networklibrary.util.EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.chat_edit))
        }
        return false
    }

    /**
     * Opens the phrase panel in place of the keyboard: the label is swapped for
     * changyongyu_tip_img, flAction turns VISIBLE at keyboard height and the fragment shows its
     * changyongyu layout.
     */
    private fun onChangyongyuClick(v: android.view.View) {
        findViewById<android.widget.ImageButton>(R.id.yuyin_img).isSelected = false
        findViewById<android.widget.ImageButton>(R.id.add_img).isSelected = false
        findViewById<TextViewApp>(R.id.changyuyu_text).visibility = android.view.View.GONE
        findViewById<android.widget.ImageView>(R.id.changyongyu_tip_img).visibility = android.view.View.VISIBLE
        setHeightEmoji()
        findViewById<android.widget.FrameLayout>(R.id.flAction).visibility = android.view.View.VISIBLE
        hzy.app.networklibrary.util.AppUtil.hideInput(this)
        mFragment?.setChangyongyuLayoutVisible()
    }

    /**
     * The label doubles as a mode flag: reading "常用语" it opens the phrase panel as
     * onChangyongyuClick does, and reading anything else it sends with the same checks as
     * onSendClick.
     */
    private fun onChangyongyuOrSendClick(v: android.view.View) {
        if (findViewById<TextViewApp>(R.id.changyuyu_text).text.toString() == "常用语") {
            findViewById<android.widget.ImageButton>(R.id.yuyin_img).isSelected = false
            findViewById<android.widget.ImageButton>(R.id.add_img).isSelected = false
            findViewById<TextViewApp>(R.id.changyuyu_text).visibility = android.view.View.GONE
            findViewById<android.widget.ImageView>(R.id.changyongyu_tip_img).visibility = android.view.View.VISIBLE
            setHeightEmoji()
            findViewById<android.widget.FrameLayout>(R.id.flAction).visibility = android.view.View.VISIBLE
            hzy.app.networklibrary.util.AppUtil.hideInput(this)
            mFragment?.setChangyongyuLayoutVisible()
        } else {
            if (hzy.app.networklibrary.util.AppUtil.isFastClick()) return
            if (isNeedRenzheng()) return
            if (TextUtils.isEmpty(findViewById<MsgEditText>(R.id.chat_edit).text.toString().trim())) {
                showToast(getString(R.string.chat_fasong_tip_text))
                return
            }
            if (hzy.app.networklibrary.util.AppUtil.setMatchContentLimitNum(mContext, findViewById<MsgEditText>(R.id.chat_edit).text, findViewById<MsgEditText>(R.id.chat_edit).editableText, R.color.red_f0)) {
                mContext.showToast("不允许连续出现4位及以上数字，请修改")
                return
            }
            requestSendText(findViewById<MsgEditText>(R.id.chat_edit).text.toString())
        }
    }

    /**
     * Same checks and send as onSendClick, for the separate fasong_text button.
     */
    private fun onSendTextClick(v: android.view.View) {
        if (hzy.app.networklibrary.util.AppUtil.isFastClick()) return
        if (isNeedRenzheng()) return
        if (TextUtils.isEmpty(findViewById<MsgEditText>(R.id.chat_edit).text.toString().trim())) {
            showToast(getString(R.string.chat_fasong_tip_text))
            return
        }
        if (hzy.app.networklibrary.util.AppUtil.setMatchContentLimitNum(mContext, findViewById<MsgEditText>(R.id.chat_edit).text, findViewById<MsgEditText>(R.id.chat_edit).editableText, R.color.red_f0)) {
            mContext.showToast("不允许连续出现4位及以上数字，请修改")
            return
        }
        requestSendText(findViewById<MsgEditText>(R.id.chat_edit).text.toString())
    }

    /**
     * Closes the phrase panel back to the keyboard: the keyboard is requested, flAction becomes a
     * placeholder 300 ms later, and the label replaces the tip image.
     */
    private fun onPhraseClick(v: android.view.View) {
        if (hzy.app.networklibrary.util.AppUtil.isFastClick()) return
        findViewById<android.widget.ImageButton>(R.id.yuyin_img).isSelected = false
        findViewById<android.widget.ImageButton>(R.id.add_img).isSelected = false
        setHeightEmoji()
        findViewById<android.widget.FrameLayout>(R.id.flAction).postDelayed({ hideFlActionLater() }, 300)
        hzy.app.networklibrary.util.EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.chat_edit))
        findViewById<TextViewApp>(R.id.changyuyu_text).visibility = android.view.View.VISIBLE
        findViewById<android.widget.ImageView>(R.id.changyongyu_tip_img).visibility = android.view.View.GONE
    }

    private fun onBothSelectorClick(v: android.view.View) {
        if (hzy.app.networklibrary.util.AppUtil.isFastClick()) return
        initBothSelector()
    }

    /**
     * mContext's hash string is passed as a tag; the SendHongbaoEvent handler accepts only events
     * whose evenType equals this same string, so a red-packet event carrying another tag is
     * ignored by this screen.
     */
    private fun onRedPacketClick(v: android.view.View) {
        if (hzy.app.networklibrary.util.AppUtil.isFastClick()) return
        FahongbaoActivity.newInstance(
            mContext, conversationId,
            mContext.hashCode().toString()
        )
    }

    private fun onNoopClick(v: android.view.View) {
        hzy.app.networklibrary.util.AppUtil.isFastClick()
    }

    // Shows the voice/video call options dialog
    private fun onVideoCallClick(v: View) {
        // The dialog receives the current gold values and toUserInfo; its result goes to a
        // ChatCallDismissListener built on this activity.
        if (AppUtil.isFastClick())
            return

        val mFragment = ChatYuyinshipinDialogFragment.newInstance(
            videoMinutesGold, voiceMinutesGold
            , toUserInfo
        )
        mFragment.mOnDismissListener = ChatCallDismissListener(this)
        mFragment.show(mContext.supportFragmentManager, ChatYuyinshipinDialogFragment::class.java.name)

    }

    private fun onSendGiftRequest() {
        sendGiftDialog()
    }

    private fun onSendGiftClick(v: View) {
        if (AppUtil.isFastClick())
            return
        sendGiftDialog()
    }

    // Dragging the message list closes the keyboard and input panels
    private fun onChatTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            // Only ACTION_MOVE reacts, so a plain tap on a message does not close the panels. Any
            // pending refresh or load-more indicator is finished, the keyboard hidden, flAction
            // collapsed to GONE and the label rule applied; returning false leaves scrolling to
            // the list.
            MotionEvent.ACTION_MOVE -> {
                findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                AppUtil.hideInput(this)
                findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
                findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
                findViewById<ImageButton>(R.id.add_img).isSelected = false
                val changyongyu_text: Editable? = findViewById<MsgEditText>(R.id.chat_edit).text
                findViewById<TextViewApp>(R.id.changyuyu_text).text =
                    if (changyongyu_text.isNullOrEmpty()) "常用语" else "发送"
                findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
                findViewById<TextViewApp>(R.id.fasong_text).visibility =
                    if (changyongyu_text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
        return false
    }

    private fun requestIsNeedPassword(info: DataInfoBean) {
        // Opens the chat room directly, with 0 as the third argument and no password step.
        ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0,info.chatRoomType)
    }

    private fun requestJiaruheimingdan() {
        // Asks for confirmation first; only the confirm button sends laheiPerson with this
        // conversation's id. The reply goes through nextInfoCommon or errorInfoCommon with type 1,
        // and on success the server's msg is shown as a centred toast.
        AppTipDialogFragment.newInstance("确定加入黑名单吗？", "黑名单"
                , R.color.gray_3, true, true, "确定", "取消").apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    this@ChatActivityCustom.mContext.showDialogLoading(true)
                    val map = BaseRequestBody.ChatRoomInfo()
                    map.toUserId = this@ChatActivityCustom.conversationId
                    BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.laheiPerson(map),
                            this@ChatActivityCustom.mContext, this@ChatActivityCustom,
                            object : HttpObserver<JPushBean>(this@ChatActivityCustom.mContext) {

                        override fun next(info: BaseResponse<JPushBean>) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, null, 1)
                            mContext.showToastCenterText(info.msg)
                        }

                        override fun error(errorInfo: String?) {
                            BaseRequestUtil.errorInfoCommon(mContext, this@ChatActivityCustom, errorInfo, null, 1)
                        }
                    })
                }
            }
        }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestJiechuheimingdan() {
        // Same flow as requestJiaruheimingdan, sending jiechuLahei after confirmation.
        AppTipDialogFragment.newInstance("确定解除黑名单吗？", "黑名单"
                , R.color.gray_3, true, true, "确定", "取消").apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    this@ChatActivityCustom.mContext.showDialogLoading(true)
                    val map = BaseRequestBody.ChatRoomInfo()
                    map.toUserId = this@ChatActivityCustom.conversationId
                    BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.jiechuLahei(map),
                            this@ChatActivityCustom.mContext, this@ChatActivityCustom,
                            object : HttpObserver<JPushBean>(this@ChatActivityCustom.mContext) {

                        override fun next(info: BaseResponse<JPushBean>) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, null, 1)
                            mContext.showToastCenterText(info.msg)
                        }

                        override fun error(errorInfo: String?) {
                            BaseRequestUtil.errorInfoCommon(mContext, this@ChatActivityCustom, errorInfo, null, 1)
                        }
                    })
                }
            }
        }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestTianjiaHaoyou() {
        // Sends addHaoyou at once, without a confirmation dialog; on success the server's msg is
        // shown as a centred toast.
        mContext.showDialogLoading(true)
        val map = BaseRequestBody.ChatRoomInfo()
        map.toUserId = conversationId
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.addHaoyou(map)
                , mContext, this, object : HttpObserver<JPushBean>(mContext) {

            override fun next(info: BaseResponse<JPushBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, null, 1)
                mContext.showToastCenterText(info.msg)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatActivityCustom, errorInfo, null, 1)
            }
        })
    }

                private fun requestShanchuHaoyou() {
                    // After the confirm button, deleteHaoyou is sent; on success the chat closes
                    // with finish(), while an error leaves it open.
                    AppTipDialogFragment.newInstance(
                        "确定删除好友吗？", "好友", R.color.gray_3, true, true, "确定", "取消"
                    ).apply {
                        setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                            override fun onConfirmClick() {
                                mContext.showDialogLoading(true)
                                val info: BaseRequestBody.ChatRoomInfo = BaseRequestBody.ChatRoomInfo().apply {
                                    this.toUserId = conversationId
                                }
                                BaseRequestUtil.requestApiEntity(
                                    BaseRequestUtil.getHttpApi().deleteHaoyou(info),
                                    mContext, this@ChatActivityCustom,
                                    object : HttpObserver<JPushBean>(mContext) {
                                        override fun next(t: BaseResponse<JPushBean>) {
                                            BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, null, 1)
                                            finish()
                                        }
            
                                        override fun error(errorInfo: String?) {
                                            BaseRequestUtil.errorInfoCommon(mContext, this@ChatActivityCustom, errorInfo, null, 1)
                                        }
            
                                    }
                                )
                            }
                        })
                    }.run {
                        show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                    }
                }

                private fun requestRetrySendChat(chatInfo: ChatInfoBean) {
                    // Resends a failed row with its stored msgType and content. For image, video
                    // and voice rows whose send failed after upload, the error handlers have
                    // already replaced content with the uploaded form, so the retry sends that
                    // instead of a local path. Success sets messageStatus 0 and copies the new id,
                    // failure sets 1, and an error containing "不足" opens the top-up dialog.
                    val info: BaseRequestBody.DeleteChatInfo = BaseRequestBody.DeleteChatInfo().apply {
                        this.receiveUserId = conversationId
                        this.msgType = chatInfo.msgType.toString()
                        this.content = chatInfo.content
                    }
                    BaseRequestUtil.requestApiEntity(
                        BaseRequestUtil.getHttpApi().sendChatContent(info),
                        mContext, this,
                        object : HttpObserver<ChatInfoBean>(mContext) {
                            override fun next(t: BaseResponse<ChatInfoBean>) {
                                BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, null, 1)
                
                                val data: ChatInfoBean? = t.data
                
                                // The row is found by indexOf on the same bean object, so a row no
                                // longer in mList, for instance after a first-page reload, is left
                                // alone.
                                val indexOf = mList.indexOf(chatInfo)
                                if (indexOf in 0..mList.size - 1) {
                                    mList[indexOf].messageStatus = 0
                                    data?.also {
                                        mList[indexOf].id = it.id
                                    }
                                    mAdapter?.notifyItemChanged(indexOf)
                                }
                            }
                
                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mContext, this@ChatActivityCustom, errorInfo, null, 1)
                
                                val indexOf = mList.indexOf(chatInfo)
                                if (indexOf in 0..mList.size - 1) {
                                    mList[indexOf].messageStatus = 1
                                    mAdapter?.notifyItemChanged(indexOf)
                                }
                
                                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                                    openChongzhiJinbiDialog()
                                }
                            }
                
                        }
            
                    )
                }

                /**
             * EventBus Methods
             * */
            
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun updateInfo(event: PublishEvent) {
                    // For type 6 an @ mention span is added to chat_edit; a one-shot layout
                    // listener then removes itself and requests the keyboard 100 ms later, after
                    // the span has been laid out. Other types are ignored.
                    when (event.type) {
                        6 -> {
                            findViewById<MsgEditText>(R.id.chat_edit)
                                .addAtSpan(event.ateValue, event.ateName, event.ateId.toString())
                            findViewById<MsgEditText>(R.id.chat_edit).viewTreeObserver.addOnGlobalLayoutListener(object :
                                ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    findViewById<MsgEditText>(R.id.chat_edit).viewTreeObserver.removeOnGlobalLayoutListener(
                                        this
                                    )
                                    findViewById<MsgEditText>(R.id.chat_edit).postDelayed(
                                        {
                                            EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.chat_edit))
                                        },
                                        100
                                    )
                                }
                            })
                        }
                    }
                }

    private fun stopPlay() {
        // Called from CompletionListener when a voice clip ends; needs chatRecyclerData, which
        // initView sets.
        chatRecyclerData?.stopPlay()
    }

    override fun onBackPressed() {
        // Back first closes any flAction state that is not GONE, panel or keyboard placeholder,
        // clearing the toggles and applying the label rule; only when flAction is already GONE
        // does the screen close.
        if (findViewById<FrameLayout>(R.id.flAction).visibility == View.GONE) {
            super.onBackPressed()
        } else {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false

            findViewById<TextViewApp>(R.id.changyuyu_text).setText(
                findViewById<MsgEditText>(R.id.chat_edit).text.isNullOrEmpty().let {
                    if (it) {
                        "常用语"
                    } else {
                        "发送"
                    }
                }
            )
            findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
            findViewById<TextViewApp>(R.id.fasong_text).visibility = findViewById<MsgEditText>(R.id.chat_edit).text.isNullOrEmpty().let {
                if (it) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so these fields already hold them while the
        // base onCreate runs. The static conversationId_obj is not set here; newInstance and
        // onNewIntent set it.
        conversationId = intent.getStringExtra("conversationId") ?: "0"
        toUserName = intent.getStringExtra("nameTitle") ?: ""
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    private fun notifyDataSetChanged() {
        // Posts the refresh to the UI thread so callers on other threads can use it; on the main
        // thread runOnUiThread runs it at once.
        mContext.runOnUiThread {
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun initData() {
        // Full load: loading state, profile, then the first page of history, which replaces mList.
        showEmptyLoading()
        requestConversationInfo()
        requestChatList(true)
    }

    override fun retry() {
        // After the error state, the profile and first-page requests are repeated, without
        // showEmptyLoading.
        super.retry()
        requestConversationInfo()
        requestChatList(true)
    }

    private fun requestChatList(isFirst: Boolean) {
        // Loads 10 messages of page pageNum. isFirst resets pageNum to 1 and, once the reply
        // arrives, clears mList before adding it, so a first load replaces the list; otherwise the
        // reply is appended after the rows already there. A reply without data still refreshes the
        // adapter.
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().chatJiluList(conversationId, pageNum, 10),
            mContext, this,
            object : HttpObserver<ArrayList<ChatInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<ChatInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, srl)
                    if (isFirst) {
                        mList.clear()
                    }
                    t.data?.also {
                        mList.addAll(it)
                    }
                    notifyDataSetChanged()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatActivityCustom, errorInfo, null, 1)
                }
            }
        )
    }

    /**
     * A recorded video comes in with its path and duration and is sent with no thumbnail;
     * requestSendVideo divides the duration by 1000, so 15300 becomes 15 seconds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoEventBean) {
        //视频播放路径为：event.path
        //视频播放缩略图路径为：event.thumbPath

        LogUtil.show("===event.path, event.thumbPath, event.duration====" + event.path + "=====" + event.thumbPath + "=========" + event.duration + "=", "chat")
        //发送视频
        requestSendVideo(event.path, null, event.duration)
    }

    /**
     * A taken photo is sent the same way as an image picked from the gallery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TakePhotoEvent) {
        requestSendImg(event.path)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // The scan is handed from an executor thread to the UI thread. Only the first item whose
        // sendUserId is "-888" is refreshed, and then the loop stops.
        ExecutorObj.newExecutorService().execute {
            mContext.runOnUiThread {
                val nowList: ArrayList<ChatInfoBean> = mList
                for (i in 0..nowList.size - 1) {
                    if (nowList[i].sendUserId.toString() == "-888") {
                        mAdapter?.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    /**
     * isDelete closes the chat; any other MessageEvent refreshes the profile, which updates
     * isFriend and isShield.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        if (event.isDelete) {
            //解除好友或删除好友关系了
            finish()
        } else {
            requestConversationInfo()
        }
    }

    /**
     * Red-packet data sent over EventBus: only type 0 with a non-null info and an evenType equal
     * to mContext's hash string is handled.
     */
    class SendHongbaoEvent {
        var info: RedPacketInfo? = null
        var type = 0
        var evenType = ""
    }

    /**
     * Gift message sent over EventBus; the handler reads only chatInfo and appends it without a
     * network request.
     */
    class SendGiftInfoEvent {
        var giftInfo: GiftListInfoBean.GiftListBean? = null
        var conversationId: String? = null
        var chatInfo: ChatInfoBean? = null
    }

    /**
     * 接收websocket数据的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        // Parses the WebSocket message. pushType 2 marks listed ids as read, 1 and 10000 carry a
        // chat message kept only when it belongs to this conversation, and other types are
        // ignored. A message from another conversation returns before the read receipt, so it
        // stays unread.
        val bean = AppUtil.getWebSocketBean(event.message)
        val data = bean?.data
        if (null != data) {
            LogUtil.show(
                "WebSocketEvent ChatFragmentCustom  推送data.type:${data.pushType}   data.content:${data.content}   data.title:${data.title}",
                "WebSocketUtil"
            )
            when (data.pushType) {
                // The executor waits 500 ms, then the UI thread sets isRead = 1 on each row whose
                // id is in data.list and redraws; requestZaixianLixian runs at once without
                // waiting.
                2 -> {
                    //延时后把列表中对应id的消息标记为已读
                    ExecutorObj.newExecutorService().execute {
                        Thread.sleep(500)
                        mContext.runOnUiThread {
                            for (item in mList) {
                                for (id in data.list) {
                                    if (id != null && item.id == id) {
                                        item.isRead = 1
                                    }
                                }
                            }
                            notifyDataSetChanged()
                        }
                    }
                    requestZaixianLixian()
                }
                1, 10000 -> {
                    /**
                     * 私聊
                     */
                    if (data.pushType == 1 && data.details.sendUserId.toString() != conversationId) {
                        return
                    }
                    if (data.pushType == 10000 && data.details.receiveUserId.toString() != conversationId) {
                        return
                    }
                    val chatInfoBean = data.details
                    chatInfoBean.id = data.details.id
                    chatInfoBean.msgType = data.details.msgType
                    chatInfoBean.sendUserId = data.details.sendUserId
                    chatInfoBean.sendUserHeadIcon = data.details.sendUserHeadIcon
                    chatInfoBean.sendUserNickname = data.details.sendUserNickname
                    chatInfoBean.content = data.details.content
                    chatInfoBean.sendTime = data.details.sendTime
                    chatInfoBean.chatInfoExtBean = AppUtil.getChatExtBean(chatInfoBean.content)
                    // Messages whose extension msgType is 2, 3 or 6 are not shown; plain messages
                    // without an extension, and all other types, are appended and scrolled to. The
                    // read receipt below is still sent for the hidden ones.
                    if (chatInfoBean.chatInfoExtBean != null) { //不是下面这几种类型，才显示这条聊天item
                        if (chatInfoBean.chatInfoExtBean!!.msgType != 2 && chatInfoBean.chatInfoExtBean!!.msgType != 3 && chatInfoBean.chatInfoExtBean!!.msgType != 6) {
                            mList.add(chatInfoBean)
                            notifyDataSetChanged()
                            if (mAdapter != null) {
                                //滚到到最底部
                                findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
                            }
                        }
                    } else { //不是自定义消息体，直接显示在列表中
                        mList.add(chatInfoBean)
                        notifyDataSetChanged()
                        if (mAdapter != null) {
                            //滚到到最底部
                            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
                        }
                    }
                    // For msgType 5 carrying a redPacketInfo whose extension type is not 8,
                    // requestUpdateHongbaoStatus gets the packet and the embedded chatInfo, or the
                    // message itself when none is embedded.
                    if (chatInfoBean.msgType == 5) {
                        val extInfoBean = AppUtil.getChatExtBean(chatInfoBean.content)
                        if (extInfoBean != null) {
                            val extRedBean = extInfoBean.redPacketInfo
                            if (null != extRedBean && extInfoBean.msgType != 8) {
                                //需要更改状态    已领取  或者  已领完
                                requestUpdateHongbaoStatus(
                                    extRedBean,
                                    extInfoBean.chatInfo ?: chatInfoBean
                                )
                            }
                        }
                    }

                    // The gift animation plays only while this screen is in front; openGift wins
                    // over the gift itself.
                    if (AppManager.isForeground(this, javaClass.name)) {
                        //如果是前台状态，并且是礼物消息，开始加载礼物动画
                        if (!chatInfoBean.content.isNullOrEmpty() && chatInfoBean.msgType == 5) {
                            chatInfoBean.chatInfoExtBean = AppUtil.getChatExtBean(chatInfoBean.content)
                            val giftBean = chatInfoBean.getChatInfoExtBean()
                            if (null != giftBean && null != giftBean.giftInfo) {
                                if (null != giftBean.giftInfo!!.openGift) {
                                    loadGiftAnim(giftBean.giftInfo!!.openGift!!)
                                } else {
                                    loadGiftAnim(giftBean.giftInfo!!)
                                }
                            }
                        }
                    }
                    //设置已读
                    requestSetChatYidu(data.details.id)
                }
            }
        }
    }

    /**
     * 设置消息已读
     */
    private fun requestSetChatYidu(id: Int) {
        // Ids of 0 or below are not sent, and the reply is ignored either way.
        if (id <= 0) return
        val requestBody = BaseRequestBody.DeleteChatInfo()
        requestBody.id = id.toString()
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.setChatYidu(requestBody),
            mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                }

                override fun error(errorInfo: String?) {
                }
            }
        )
    }

    /**
     * 接收呼叫界面传过来的数据--  需要在这里添加到列表中，并显示出来
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatCallInfoFragment.SendChatInfoEvent) {
        // The call screen delivers a finished message; it is only appended and shown, with no send
        // request here.
        if (event.data != null) {
            requestSendYinshipin(event.data!!)
        }
    }

    /**
     * 接收礼物点击界面传过来的数据--  需要在这里添加到列表中，并显示出来
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendGiftInfoEvent) {
        if (event.chatInfo != null) {
            requestSendGiftInfo(event.chatInfo!!)
        }
    }

    /**
     * 把已有的礼物消息添加到列表中
     */
    private fun requestSendGiftInfo(data: ChatInfoBean) {
        // Appends a message built elsewhere and scrolls to it; nothing is posted to the server.
        if (!isAllowSendMessage()) return
        showEmptyContentView()
        mList.add(data)
        notifyDataSetChanged()
        if (mAdapter != null) {
            //滚到到最底部
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        sendMsgSuccess()
    }

    /**
     * 生成礼物消息，添加到列表中并发送到服务器
     */
    private fun requestSendGiftInfo(giftInfo: GiftListInfoBean.GiftListBean, text: String = "[礼物消息]") {
        // Both callbacks look the bean up again, since older pages may have been prepended meanwhile.
        showEmptyContentView()
        // Built as msgType 5 with the gift inside a ChatInfoExtBean serialised to JSON in content
        // and stamped with the local time as yyyy-MM-dd HH:mm:ss. The row is shown before the
        // request is made, and the input field is cleared.
        val bean = ChatInfoBean()
        bean.msgType = 5
        bean.sendUserId = getUserId(mContext)
        bean.sendUserHeadIcon = getUrl()
        bean.sendUserNickname = getName()
        val msg = ChatInfoExtBean()
        msg.content = text

        msg.giftInfo = giftInfo
        bean.content = AppUtil.toJsonCustom(msg)
        bean.sendTime = System.currentTimeMillis()
            .toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))

        mList.add(bean)
        notifyDataSetChanged()
        if (mAdapter != null) {
            //滚到到最底部
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        findViewById<MsgEditText>(R.id.chat_edit).setText("")
        val request = BaseRequestBody.DeleteChatInfo()
        request.receiveUserId = conversationId
        request.msgType = bean.msgType.toString()
        request.content = bean.content

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.sendChatContent(request),
            mContext,
            this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                override fun next(t: BaseResponse<ChatInfoBean>) { //发送成功
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, null, 1)
                    val item = t.getData()
                    val position = mList.indexOf(bean)
                    if (position in 0..mList.size - 1) {
                        mList[position].messageStatus = 0
                        if (null != item) {
                            mList[position].id = item.id
                        }
                        if (mAdapter != null) {
                            mAdapter!!.notifyItemChanged(position)
                        }
                    }
                }

                override fun error(errorInfo: String?) { //发送失败
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatActivityCustom, errorInfo, null, 1)
                    val position = mList.indexOf(bean)
                    if (position in 0..mList.size - 1) {
                        mList[position].messageStatus = 1
                        if (mAdapter != null) {
                            mAdapter!!.notifyItemChanged(position)
                        }
                    }
                    // An error message containing "不足" opens the top-up dialog, as in the other
                    // send callbacks.
                    if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                        openChongzhiJinbiDialog()
                    }
                }
            })

        sendMsgSuccess()
    }

    private fun requestSendYinshipin(data: ChatInfoBean) {
        // Appends a call record built by the call screen; nothing is sent from here.
        if (!isAllowSendMessage()) return
        showEmptyContentView()
        mList.add(data)
        notifyDataSetChanged()
        if (mAdapter != null) {
            //滚到到最底部
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        sendMsgSuccess()
    }

    /**
     * 接收红包弹窗点击事件传过来的数据--  需要在这里添加到列表中，并显示出来
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendHongbaoEvent) { //这个是点击红包弹窗后，获取到的红包详情，需要发送到服务器，并且加载到列表中
        // Only events tagged with mContext's hash string and of type 0 are sent, as extension type
        // 8 with "[红包消息]" as text.
        if (event.evenType == mContext.hashCode().toString() && event.info != null) {
            if (event.type == 0) {
                requestSendHongbao(event.info!!, 8, "[红包消息]")
            }
        }
    }

    private fun requestSendHongbao(
        info: RedPacketInfo?,
        msgType: Int,
        text: String?,
        chatInfo: ChatInfoBean? = null
    ) {
        // Builds a msgType 5 message with the packet and an optional embedded chatInfo in its
        // extension. Only extension types 8 and 9 add a visible row; other types are posted
        // without one, so indexOf in the callbacks returns -1 and the range check skips the row
        // update.
        if (!isAllowSendMessage()) return
        // Both callbacks look the bean up again to find and refresh its row, if it was appended.
        showEmptyContentView()
        val bean = ChatInfoBean()
        bean.msgType = 5
        bean.sendUserId = getUserId(mContext)
        bean.sendUserHeadIcon = getUrl()
        bean.sendUserNickname = getName()
        val ext = ChatInfoExtBean()
        ext.redPacketInfo = info
        if (chatInfo != null) ext.chatInfo = chatInfo
        ext.msgType = msgType
        ext.content = text
        bean.content = AppUtil.toJsonCustom(ext)
        bean.sendTime =
            System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        if (msgType == 8 || msgType == 9) {
            mList.add(bean)
            notifyDataSetChanged()
            mAdapter?.apply {
                val view = findViewById<HeaderRecyclerView>(R.id.recycler_view)
                view.smoothScrollToPosition(itemCount - 1)
            }
        }
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = conversationId
        info.msgType = bean.msgType.toString()
        info.content = bean.content;
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.sendChatContent(info),
                mContext,
                this,
                object : HttpObserver<ChatInfoBean>(mContext) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, null, 1)
                        val it = t.data
                        // The list can change before the reply arrives, so the bean's index is
                        // looked up and range-checked before that row is touched.
                        val position = mList.indexOf(bean)
                        if (position in 0..(mList.size - 1)) {
                            mList[position].apply {
                                messageStatus = 0
                                if (it != null) {
                                    id = it.id
                                }
                            }
                            mAdapter?.notifyItemChanged(position)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(
                            mContext,
                            this@ChatActivityCustom,
                            errorInfo,
                            null,
                            1
                        )
                        val position = mList.indexOf(bean)
                        if (position in 0..(mList.size - 1)) {
                            mList[position].messageStatus = 1
                            mAdapter?.notifyItemChanged(position)
                        }
                        if (errorInfo.isNullOrEmpty()
                                .not() && errorInfo!!.contains("不足")
                        ) {
                            openChongzhiJinbiDialog()
                        }
                    }
                })
    }

    private fun requestGetHongbao(info: RedPacketInfo?, chatInfo: ChatInfoBean?) {
        openHongbaoJinbiDialog()
    }

    /* 充值 */
    private fun openChongzhiJinbiDialog() {
        // A showing top-up dialog blocks a second one; onDestroy clears the field so the next call
        // builds a new instance. Confirm opens ViewPagerListActivity with 17 and "余额".
        if (mFragmentChongzhiTip?.dialog?.isShowing == true) return
        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip =
            ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDestroy() {
                mFragmentChongzhiTip = null
            }

            override fun onConfirmClick() {
                ViewPagerListActivity
                    .newInstance(
                        mContext,
                        17,
                        "余额"
                    )
            }
        }
        mFragmentChongzhiTip?.show(
            mContext.supportFragmentManager,
            ChongzhiTipDialogFragment::class.java.name
        )
    }

    private fun openHongbaoJinbiDialog() {
        // Skipped while either red-packet tip is showing. Confirm calls setClearAlpha(false) on
        // the first tip and opens the second with 10.0 and entry type 0.
        if (mFragmentHongbaoTip?.dialog?.isShowing == true) return
        if (mFragmentHongbaoTip2?.dialog?.isShowing == true) return
        mFragmentHongbaoTip =
            HongbaoTipDialogFragment.newInstance()
        mFragmentHongbaoTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDestroy() {
                mFragmentHongbaoTip = null
            }

            override fun onConfirmClick() {
                mFragmentHongbaoTip?.setClearAlpha(false)
                openHongbaoJinbiDialog2(10.0, 0)
            }
        }
        mFragmentHongbaoTip?.show(
            mContext.supportFragmentManager,
            HongbaoTipDialogFragment::class.java.name
        )
    }

    /**
     * 赏金 获取金币
     */
    private fun openHongbaoJinbiDialog2(jifenNum: Double, entryType: Int) {
        // Returns while a dialog of this kind is showing; the field is cleared in onDestroy and
        // confirm does nothing further.
        if (mFragmentHongbaoTip2?.dialog != null && mFragmentHongbaoTip2?.dialog!!.isShowing) {
            return
        }
        this.mFragmentHongbaoTip2 = HongbaoTipDialogFragment2.newInstance(jifenNum, entryType)
        this.mFragmentHongbaoTip2?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onDestroy() {
                mFragmentHongbaoTip2 = null
            }

            override fun onConfirmClick() {

            }
        })
        this.mFragmentHongbaoTip2?.show(mContext.supportFragmentManager, HongbaoTipDialogFragment2::class.java.name)
    }

    //===================================================requestxxxxx

    /**
     * 更新聊天记录中的红包/转账信息
     */
    private fun requestUpdateChatContent(transfer: RedPacketInfo?, redbag: RedPacketInfo?, redInfo: ChatInfoBean?) {

        // Needs a target message and at least one of transfer or redbag; the non-null ones replace
        // the fields in the parsed extension, which is written back with updateChatContent under
        // the message id. The reply is ignored and mList is not changed here.
        if (transfer != null || redbag != null) {
            if (redInfo != null) {
                val chatExtInfo = AppUtil.getChatExtBean(redInfo.content)
                if (chatExtInfo != null) {
                    if (redbag != null) {
                        chatExtInfo.redPacketInfo = redbag
                    }
                    if (transfer != null) {
                        chatExtInfo.transferInfo = transfer
                    }
                }
                val requestBody = BaseRequestBody.DeleteChatInfo()
                requestBody.id = redInfo.id.toString()
                requestBody.content = AppUtil.toJsonCustom(chatExtInfo)
                val observable = BaseRequestUtil.getHttpApi().updateChatContent(requestBody)
                BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                    }

                    override fun error(errorInfo: String?) {
                    }
                })
            }


        }

    }

    /**
     * 发送文字
     */
    private fun requestSendText(content: String) {

        // Steps in order: the isAllowSendMessage gate, the sensitive-word check (toast and stop on
        // a hit), then a row with msgType 1 and the raw text as content is added, the list
        // scrolls, the input clears and the request goes out. Both callbacks find the bean again
        // with indexOf; a row no longer in mList is left alone.
        if (!isAllowSendMessage()) {//若不能发消息
            return
        }
        if (MinganciUtil.isContainMinganci(mContext, content)) {
            mContext.showToast("含违禁内容请重新输入")
            return
        }
        // The callbacks look the bean up again because mList may have changed by the time the
        // reply comes.
        showEmptyContentView()
        val bean = ChatInfoBean()
        bean.msgType = 1
        bean.sendUserId = getUserId(mContext)
        bean.sendUserHeadIcon = getUrl(this)
        bean.sendUserNickname = getName(this)
        bean.content = content
        bean.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(bean)
        notifyDataSetChanged()
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)//跳转
        }
        findViewById<MsgEditText>(R.id.chat_edit).setText("")

        val requestBody = BaseRequestBody.DeleteChatInfo()
        requestBody.receiveUserId = conversationId
        requestBody.msgType = bean.msgType.toString()
        requestBody.content = bean.content
        val observable = BaseRequestUtil.getHttpApi().sendChatContent(requestBody)
        BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, null, 1)
                val chatBean = t.data
                val position = mList.indexOf(bean)
                if (position < 0 || position > mList.size - 1) {
                    return
                }
                mList[position].messageStatus = 0
                if (chatBean != null) {
                    mList[position].id = chatBean.id
                }
                if (mAdapter != null) {
                    mAdapter!!.notifyItemChanged(position)
                }

            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatActivityCustom, errorInfo, null, 1)
                val position = mList.indexOf(bean)
                if (position >= 0 && position <= mList.size - 1) {
                    mList[position].messageStatus = 1
                    if (mAdapter != null) {
                        mAdapter!!.notifyItemChanged(position)
                    }
                }
                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                    //余额不足了
                    openChongzhiJinbiDialog()
                }
            }
        })
        sendMsgSuccess()
    }

    /**
     * 发送位置
     */
    private fun requestSendLocation(latitude: Double, longitude: Double, mBean: SearchAddressEvent?) {

        // A location goes as msgType 5 with the whole SearchAddressEvent in addressInfo and
        // "[位置消息]" as the extension text; the coordinates travel inside that event.
        if (!isAllowSendMessage()) {//若不能发消息
            return
        }
        showEmptyContentView()
        val bean = ChatInfoBean()
        bean.msgType = 5
        bean.sendUserId = getUserId(mContext)
        bean.sendUserHeadIcon = getUrl(this)
        bean.sendUserNickname = getName(this)
        val chatExtInfo = ChatInfoExtBean()
        chatExtInfo.addressInfo = mBean
        chatExtInfo.content = "[位置消息]"
        bean.content = AppUtil.toJsonCustom(chatExtInfo)
        bean.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(bean)
        notifyDataSetChanged()
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)//跳转
        }

        val requestBody = BaseRequestBody.DeleteChatInfo()
        requestBody.receiveUserId = conversationId
        requestBody.msgType = bean.msgType.toString()
        requestBody.content = bean.content
        val observable = BaseRequestUtil.getHttpApi().sendChatContent(requestBody)
        BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, null, 1)
                val chatBean = t.data
                val position = mList.indexOf(bean)
                if (position < 0 || position > mList.size - 1) {
                    return
                }
                mList[position].messageStatus = 0
                if (chatBean != null) {
                    mList[position].id = chatBean.id
                }
                if (mAdapter != null) {
                    mAdapter!!.notifyItemChanged(position)
                }

            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatActivityCustom, errorInfo, null, 1)
                val position = mList.indexOf(bean)
                if (position >= 0 && position <= mList.size - 1) {
                    mList[position].messageStatus = 1
                    if (mAdapter != null) {
                        mAdapter!!.notifyItemChanged(position)
                    }
                }
                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                    //余额不足了
                    openChongzhiJinbiDialog()
                }
            }
        })
        sendMsgSuccess()
    }

    /**
     * 发送图片   imgPath本地地址 或者 网络路径(待发送的图片)(重新发送的图片)
     */
    private fun requestSendImg(imgPath: String, isYuantu: Boolean = true) {
        // The new row's index is mList.size read before the add, 12 for a list of 12 rows. That
        // index, not the bean, is what the upload and send callbacks use. messageStatus 2 stays on
        // the row until the send reply sets 0 or a failure sets 1.
        if (!isAllowSendMessage()) {//若不能发消息
            return
        }
        if (!isAllowSendImgVod()) {//若不能发图片或视频
            return
        }
        showEmptyContentView()
        val position = mList.size
        val bean = ChatInfoBean()
        bean.msgType = 2
        bean.sendUserId = getUserId(mContext)
        bean.sendUserHeadIcon = getUrl(this)
        bean.sendUserNickname = getName(this)
        bean.content = imgPath
        bean.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        bean.messageStatus = 2
        mList.add(bean)
        notifyDataSetChanged()
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)//跳转
        }


        uploadPhotoChat(imgPath, position)//上传图片
        sendMsgSuccess()
    }

    /**
     * 上传图片
     */
    private fun uploadPhotoChat(imageUrl: String, position: Int) {
        // An empty path goes to requestSendPhoto, which returns at its own empty check. A path
        // starting with http, in any case, is sent as it is; anything else is uploaded to DIR_IMG
        // and the returned fileName is sent. An upload failure marks the row 1 through
        // runOnUiThread, so the list is changed on the main thread whichever thread calls back.
        if (imageUrl.isNullOrEmpty()) {
            requestSendPhoto(imageUrl, position)
            return
        }
        if (imageUrl.startsWith("http", true)) {
            requestSendPhoto(imageUrl, position)
        } else {
            OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize +
                            "==========totalSize=======" + totalSize + "=====", this@ChatActivityCustom)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "=====", this@ChatActivityCustom)
                    requestSendPhoto(fileName, position)
                }

                override fun onFail() {
                    this@ChatActivityCustom.showToast("上传图片失败")
                    mContext.runOnUiThread {
                        if (position in 0..(mList.size - 1)) {
                            mList[position].messageStatus = 1
                            mAdapter?.notifyItemChanged(position)
                        }
                    }
                }
            })
        }
    }

    /**发送照片*/
    private fun requestSendPhoto(uploadImgUrl: String?, position: Int) {
        // position is the index captured when the row was added, and it is only range-checked. On
        // error the uploaded URL is stored in the row's content, so a retry from the list sends
        // the remote image instead of uploading again.
        if (uploadImgUrl.isNullOrEmpty()) {
            return
        }
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = conversationId
        info.msgType = "2"
        info.content = uploadImgUrl
        BaseRequestUtil
            .requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(info), getMContext(), this,
                object : HttpObserver<ChatInfoBean>(getMContext()) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(getMContext(), this@ChatActivityCustom, null, 1)
                        val data = t.data

                        if (position in 0..(mList.size - 1)) {
                            mList[position].messageStatus = 0
                            if (data != null) mList[position].id = data.id
                            mAdapter?.notifyItemChanged(position)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(
                            getMContext(),
                            this@ChatActivityCustom,
                            errorInfo,
                            null,
                            1
                        )
                        if (position in 0..(mList.size - 1)) {
                            mList[position].messageStatus = 1
                            mAdapter?.notifyItemChanged(position)
                        }

                        if (position in 0..(mList.size - 1)) {
                            mList[position].content = uploadImgUrl
                        }

                        if (!errorInfo.isNullOrEmpty()) {
                            if (errorInfo.contains("不足")) {
                                openChongzhiJinbiDialog()
                            }
                        }
                    }
                })
    }

    /**发送视频*/
    private fun requestSendVideo(videoPath: String, imgPath: String?, videoLength:Int) {
        // Same shape as requestSendImg with msgType 3. The content is JSON holding the local path
        // and seconds = videoLength / 1000 with integer division, so 15999 ms gives 15.
        if (!isAllowSendMessage()) {
            return
        }

        if (!isAllowSendImgVod()) {
            return
        }

        showEmptyContentView()

        // Index of the row about to be added, passed on to uploadVod and from there to
        // requestSendVod.
        var position = mList.size

        var data = ChatInfoBean()
        data.msgType = 3
        data.sendUserId = getUserId(getMContext())
        data.sendUserHeadIcon = getUrl(this)
        data.sendUserNickname = getName(this)
        var contentBean = ChatInfoExtBean()
        contentBean.content = videoPath
        contentBean.seconds = videoLength / 1000
        data.content = AppUtil.toJsonCustom(contentBean)
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        data.messageStatus = 2
        mList.add(data)

        LogUtil.show("====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(data), "环信")
        notifyDataSetChanged()
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        uploadVod(videoPath, position, videoLength)
        //消息发送成功
        sendMsgSuccess()
    }

    /**上传视频*/
    private fun uploadVod(imageUrl: String?, position: Int, videoLength: Int) {
        // Same routing as uploadPhotoChat: empty paths stop at requestSendVod's check, http paths
        // are sent directly, and local files are uploaded to DIR_VOD first.
        if (imageUrl.isNullOrEmpty()) {
            requestSendVod(imageUrl, position, videoLength)
            return
        }

        if (imageUrl.startsWith("http",true)) {
            requestSendVod(imageUrl, position, videoLength)
            return
        }

        OSSUploadUtil.uploadOss(getMContext(), imageUrl, Constant.DIR_VOD, object :
            OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "=====", this@ChatActivityCustom)
            }
            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "=====", this@ChatActivityCustom)
                requestSendVod(fileName, position, videoLength)
            }
            // A toast is shown and the row is marked as failed; no send request follows.
            override fun onFail() {
                this@ChatActivityCustom.showToast(
                "上传视频失败")
                if (position in 0..(mList.size - 1)) {
                    mList[position].messageStatus = 1
                    mAdapter?.notifyItemChanged(position)
                }
            }
        })
    }

    /**发送视频*/
    private fun requestSendVod(uploadVodUrl: String?, position: Int, videoLength: Int) {
        // The JSON is rebuilt with the uploaded URL and the same seconds; on error that JSON
        // replaces the row's content, so a retry sends the remote video.
        if (uploadVodUrl.isNullOrEmpty()) {
            return
        }

        var contentBean = ChatInfoExtBean()
        contentBean.content = uploadVodUrl
        contentBean.seconds = videoLength / 1000
        val content = AppUtil.toJsonCustom(contentBean)
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = conversationId
        info.msgType = "3"
        info.content = content
        BaseRequestUtil
            .requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(info), getMContext(), this,
                object : HttpObserver<ChatInfoBean>(getMContext()) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(getMContext(), this@ChatActivityCustom, null, 1)
                        val data = t.data
                        if (position in 0..(mList.size - 1)) {
                            mList[position].messageStatus = 0
                            if (data != null) mList[position].id = data.id
                            mAdapter?.notifyItemChanged(position)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(
                            getMContext(),
                            this@ChatActivityCustom,
                            errorInfo,
                            null,
                            1
                        )
                        if (position in 0..(mList.size - 1)) {
                            mList[position].messageStatus = 1
                            mAdapter?.notifyItemChanged(position)
                        }

                        if (position in 0..(mList.size - 1)) {
                            mList[position].content = content
                        }

                        if (!errorInfo.isNullOrEmpty()) {
                            if (errorInfo.contains("不足")) {
                                openChongzhiJinbiDialog()
                            }
                        }
                    }
                })
    }

    /**发送语音*/
    private fun requestSendVoice(voicePath: String, voiceSeconds:Int) {
        // Voice goes as msgType 4 with JSON of the local path and the whole seconds from the
        // recorder. The row is added at index mList.size; uploadVoice then calls the
        // three-argument requestSendVoice, an overload separate from this one.
        if (!isAllowSendMessage()) {
            return
        }

        showEmptyContentView()

        var position = mList.size

        var data = ChatInfoBean()
        data.msgType = 4
        data.sendUserId = getUserId(getMContext())
        data.sendUserHeadIcon = getUrl(this)
        data.sendUserNickname = getName(this)
        var contentBean = ChatInfoExtBean()
        contentBean.content = voicePath
        contentBean.seconds = voiceSeconds
        data.content = AppUtil.toJsonCustom(contentBean)
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(data)

        LogUtil.show("====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(data), "环信")
        notifyDataSetChanged()
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        uploadVoice(voicePath, position, voiceSeconds)
        //消息发送成功
        sendMsgSuccess()
    }

    /**上传语音*/
    private fun uploadVoice(imageUrl: String?, position: Int, voiceSeconds: Int) {
        // Same routing as uploadPhotoChat, into DIR_AUDIO; a failed upload shows a toast.
        if (imageUrl.isNullOrEmpty()) {
            requestSendVoice(imageUrl, position, voiceSeconds)
            return
        }

        if (imageUrl.startsWith("http",true)) {
            requestSendVoice(imageUrl, position, voiceSeconds)
            return
        }

        OSSUploadUtil.uploadOss(getMContext(), imageUrl, Constant.DIR_AUDIO, object :
            OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "=====", this@ChatActivityCustom)
            }
            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "=====", this@ChatActivityCustom)
                requestSendVoice(fileName, position, voiceSeconds)
            }
            override fun onFail() {
                this@ChatActivityCustom.showToast(
                    "上传语音失败")
            }
        })
    }

    /**发送语音*/
    private fun requestSendVoice(uploadVoiceUrl: String?, position: Int, voiceSeconds: Int) {
        // Rebuilds the JSON with the uploaded URL. Success sets the row at position to 0 with the
        // server id; failure sets 1 and keeps this JSON as content for a retry.
        if (uploadVoiceUrl.isNullOrEmpty()) {
            return
        }
        var contentBean = ChatInfoExtBean()
        contentBean.content = uploadVoiceUrl
        contentBean.seconds = voiceSeconds
        val content = AppUtil.toJsonCustom(contentBean)
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = conversationId
        info.msgType = "4"
        info.content = content
        BaseRequestUtil
            .requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(info), getMContext(), this,
                object : HttpObserver<ChatInfoBean>(getMContext()) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(getMContext(), this@ChatActivityCustom, null, 1)
                        val data = t.data
                        if (position in 0..(mList.size - 1)) {
                            mList[position].messageStatus = 0
                            if (data != null) mList[position].id = data.id
                            mAdapter?.notifyItemChanged(position)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(
                            getMContext(),
                            this@ChatActivityCustom,
                            errorInfo,
                            null,
                            1
                        )
                        if (position in 0..(mList.size - 1)) {
                            mList[position].messageStatus = 1
                            mAdapter?.notifyItemChanged(position)
                        }

                        if (position in 0..(mList.size - 1)) {
                            mList[position].content = content
                        }

                        if (!errorInfo.isNullOrEmpty()) {
                            if (errorInfo.contains("不足")) {
                                openChongzhiJinbiDialog()
                            }
                        }
                    }
                })
    }

    /**
     * 地址信息
     * addressName, latitude, longitude, address,
     * addressProvince, addressCity, addressArea
     * */
    //定位
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        // The picked city is kept, null becoming an empty string, so the next location search
        // starts there; the whole event is then sent as a location message.
        var addressName = event.addressName
        var lat = event.latitude
        var lng = event.longitude
        var address = event.address
        var addressProvince = event.addressProvince
        var addressCity = event.addressCity
        city = addressCity ?: ""
        var addressArea = event.addressArea
        requestSendLocation(lat, lng, event)
    }

    private fun error(message: String): Throwable {
        throw Exception(message)
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    private fun uploadPhoto(imageUrl: String) {
        // Handles a header image from the cropping picker: a loading dialog shows, http paths skip
        // the upload, local files go to DIR_IMG and the stored fileName is passed on; an upload
        // failure hides the dialog and shows a toast.
        showDialogLoading(true)
        if (imageUrl.startsWith("http", true)) {
            requestUpdateHeadIcon(imageUrl)
        } else {
            OSSUploadUtil.uploadOss(
                mContext as Activity,
                imageUrl,
                Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}",this@ChatActivityCustom)
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}",this@ChatActivityCustom)
                        requestUpdateHeadIcon(fileName)
                    }

                    override fun onFail() {
                        LogUtil.show("========${Thread.currentThread().name}",this@ChatActivityCustom)
                        showDialogLoading(false)
                        showToast(this@ChatActivityCustom,"上传图片失败")
                    }

                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with data is handled. Code 188 sends each selected item as its own
        // message in selection order: images and videos use compressPath when compressed, and
        // videos get their duration from getLocalVideoDuration. requestCodeHeader takes the
        // cropped path when isCut and passes it to uploadPhoto. Items that are neither image nor
        // video are skipped.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 188) {
                // 图片、视频选择结果回调
                val selectList =
                    PictureSelector.obtainMultipleResult(data)
                for (localMedia in selectList) {
                    //图片类型
                    if (localMedia.pictureType.contains("image", true)) {
                        //图片的路径
                        val path =
                            if (localMedia.isCompressed) localMedia.compressPath else localMedia.path
                        requestSendImg(path)
                    } else if (localMedia.pictureType.contains("video", true)) {
                        val uri = if (localMedia.isCompressed) {
                            localMedia.compressPath
                        } else {
                            localMedia.path
                        }
                        requestSendVideo(uri, null, AppUtil.getLocalVideoDuration(uri))
                    }
                }
            } else if (requestCode == requestCodeHeader) {
                val selectList =
                    PictureSelector.obtainMultipleResult(data)
                for (localMedia in selectList) {
                    //图片类型
                    if (localMedia.pictureType.contains("image", true)) {
                        //图片的路径
                        val path: String = if (localMedia.isCut) {
                            localMedia.cutPath
                        } else {
                            localMedia.path
                        }

                        uploadPhoto(path)
                    }
                }
            }
        }
    }

    private fun initVodSelector() {
        // Video-only gallery picker after storage permission: multiple selection, no camera
        // button, result under 188 in onActivityResult. Both denial callbacks show the same
        // permission dialog.
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permission: String) {
                PictureSelector.create(mContext as Activity)
                    .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式设置
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .selectionMode(2)// 多选
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步false或异步true 压缩 默认同步
                    .videoMaxSize(100)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "发送视频，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun initPictureSelector() {
        // Image-only picker for up to 9 items, GIFs included, with its result under 188.
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permission: String) {
                PictureSelector.create(mContext as Activity)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式设置
                    .maxSelectNum(9)// 最大图片选择数量
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .selectionMode(2)// 多选
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步false或异步true 压缩 默认同步
                    .videoMaxSize(100)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "发送图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun initPictureSelectorHeader(requestCode: Int) {
        // Single image with a camera button and free-style crop; the result comes back under the
        // given requestCode and, for requestCodeHeader, goes to uploadPhoto.
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permission: String) {
                PictureSelector.create(mContext as Activity)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式设置
                    .selectionMode(1)// 单选
                    .previewImage(true)// 是否可预览图片 true or false
                    .imageSpanCount(3)// 每行显示个数
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)// 是否裁剪
                    .freeStyleCropEnabled(true)//自由调整裁剪框
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步false或异步true 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(requestCode)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "发送图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun initBothSelector() {
        // Mixed picker for up to 9 images and videos, result under 188, where each picked item
        // becomes a separate message.
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permission: String) {
                PictureSelector.create(mContext as Activity)
                    .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式设置
                    .maxSelectNum(9)// 最大图片选择数量
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .selectionMode(2)// 多选
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步false或异步true 压缩 默认同步
                    .videoMaxSize(100)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "发送图片和视频，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun requestUpdateHeadIcon(headIcon: String) {

    }

    private fun initMainChangyongyuRecyclerAdapter(
        mRecyclerView: androidx.recyclerview.widget.RecyclerView,
        changyongyuList: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {

        // Sets up the horizontal phrase row: change animations are turned off, and a tap sends the
        // phrase at rvPosition as text unless isNeedRenzheng or the fast-click guard stops it.
        mRecyclerView.clipToPadding = false
        val adapter = object : MainChangyongyuRecyclerAdapter(changyongyuList) {}
        adapter.onItemClickListener =

            object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(rvPosition: Int, holder: RecyclerView.ViewHolder) {
                    if (isNeedRenzheng()) {
                        return
                    }
                    if (AppUtil.isFastClick()) {
                        return
                    }

                    val info = changyongyuList[rvPosition]
                    requestSendText(info.name)
                }
            }
        val linearLayoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(mContext as Context)
        linearLayoutManager.orientation =
            androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL
        mRecyclerView.itemAnimator?.changeDuration = 0//取消默认的item变化动画
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.adapter = adapter
        return adapter
    }

    private fun isAllowSendImgVod(): Boolean {
        return true
    }

    private fun isAllowSendMessage(): Boolean {
        return true
    }

    private fun isNeedRenzheng(): Boolean {
        return false
    }

    private fun sendMsgSuccess() {
    }

    private fun requestUpdateHongbaoStatus(
        redPacketInfo: RedPacketInfo?,
        chatInfo: ChatInfoBean?,
        isFromGetHongbao: Boolean = false
    ) {

    }

    private fun requestZaixianLixian() {

    }

    private fun requestTonghuaConfig() {

    }

    companion object {
        /**
         * Values for the entryType extra passed to newInstance; the default 0 matches neither, so
         * no text mode or gift dialog opens.
         */
        const val ENTRY_TYPE_WENZILIAO = 1 // 文字聊模块进入
        const val ENTRY_TYPE_SONGLIWU = 2 // 送礼物模块进入

        /**
         * Id of the last conversation opened through newInstance or switched to in onNewIntent; it
         * is shared by all instances.
         */
        private var conversationId_obj = ""

        fun getConversationId() = conversationId
        val conversationId: String
            @JvmName("conversationIdValue") get() {
                return conversationId_obj
            }


        /**
         * Starts the chat only when isNoLoginToLogin() returns true and the id is neither null,
         * empty nor "0"; an invalid id shows a toast instead. The static id is set before the
         * activity starts, so it is already current when the new screen reads it.
         */
        fun newInstance(
            mContext: Activity,
            toUserName: String?,
            conversationId: String?,
            entryType: Int = 0
        ) {
            if (mContext.isNoLoginToLogin()) {
                if (!conversationId.isNullOrEmpty() && conversationId != "0") {
                    conversationId_obj = conversationId ?: ""
                    mContext.startActivity(
                        Intent(mContext, ChatActivityCustom::class.java)
                            .putExtra("nameTitle", toUserName ?: "")
                            .putExtra("conversationId", conversationId ?: "")
                            .putExtra("entryType", entryType)
                    )
                } else {
                    showToast(mContext, "用户不存在")
                }
            }
        }
    }
}
