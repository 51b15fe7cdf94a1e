/*
 * Runs the group chat screen for one family conversation. It pages older history from the server
 * into mList, takes live messages from WebSocket events posted on EventBus, and sends text, voice,
 * image, video, location, gift and red-packet messages. Each outgoing message is added to mList at
 * once; local media are first uploaded to OSS, and the send reply later writes messageStatus and
 * the server id into that row. The input bar switches between keyboard, emoji, add, quick-phrase
 * and voice modes around flAction, a panel kept at the measured keyboard height: VISIBLE means a
 * panel is shown, INVISIBLE holds the keyboard's space, and GONE collapses it. onCreate reads the
 * intent extras before super.onCreate, and the companion object keeps the id of the conversation
 * now open.
 */
package pririzo.hzy.app.custom

import android.graphics.drawable.Drawable
import android.animation.ObjectAnimator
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
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getPingbiLiwuTip
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import java.util.ArrayList
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.util.ModuleUtil
import android.app.NotificationManager
import android.content.Context
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import pririzo.hzy.app.R
import pririzo.hzy.app.base.App
import android.media.MediaPlayer
import android.text.Editable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.WindowManager
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_chat_group.*
import pririzo.hzy.app.mine.UpdateUserInfoActivity
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.video.VideoPlayFragmentActivity
import android.Manifest
import android.app.Activity
import android.text.TextUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import hzy.app.networklibrary.base.BasePermission
import android.os.Bundle
import android.view.ViewTreeObserver
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getUrl
import pririzo.hzy.app.chatcall.ChatCallInfoFragment
import pririzo.hzy.app.websocket.WebSocketEvent
import pririzo.hzy.app.common.ViewPagerListActivity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody.DeleteChatInfo
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import cn.luck.picture.lib.PictureSelector
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luck.picture.lib.config.PictureMimeType
import hzy.app.networklibrary.util.PermissionUtil
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * Group chat screen. It receives keyboard height changes as a KeyboardHeightProvider observer,
 * because the window is set never to resize for the soft keyboard.
 *
 * The click handlers take the activity as an explicit chat parameter and reach every view through
 * findViewById on it.
 *
 * Group chat screen. Outgoing messages are appended to mList at once and their row is updated
 * later when the server or upload answers.
 *
 * Group chat screen. It observes keyboard height changes, and its gallery pickers report back
 * through onActivityResult.
 */
class ChatGroupActivityCustom :
    AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    /**
     * Rows shown by mAdapter. History pages are inserted at index 0 and new messages are appended
     * at the end. The send callbacks find their row again either by indexOf or by an index saved
     * when the row was added.
     */
    private val mList = ArrayList<ChatInfoBean>()
    /**
     * Adapter that ChatRecyclerDataCustom.initData returns over mList. It stays null until
     * initView runs, so every use goes through ?. or a null check.
     */
    private var mAdapter: ChatRecyclerAdapterCustom? = null
    /**
     * Owns the recycler setup for the message list; stopPlay passes on to it when a voice clip
     * ends.
     */
    private var chatRecyclerData: ChatRecyclerDataCustom? = null
    /**
     * Measures the soft keyboard. The window uses SOFT_INPUT_ADJUST_NOTHING and never resizes, so
     * this is the only source of the keyboard height. It is started in initView and closed in
     * onDestroyAct.
     */
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    private var mAdapterChangyongyu: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Emoji and action fragment placed in emoji_layout. The panel-toggle handlers ask it to show
     * its video, quick-phrase or plain layout.
     */
    private var mFragment: EmojiFragment? = null
    /**
     * The three tip dialogs are kept in fields so that a second open call can see one is already
     * showing. Each field is set back to null from its dialog's onDestroy callback.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    private var mFragmentHongbaoTip: HongbaoTipDialogFragment? = null
    private var mFragmentHongbaoTip2: HongbaoTipDialogFragment2? = null
    /**
     * Plays voice messages. It is paused in onPause and released in onDestroyAct.
     */
    private var manager: MediaManager? = null
    /**
     * Natural width of fasong_sixin, measured once in initView; in this class it is only logged.
     */
    private var widthText = 0
    /**
     * City passed to the location search. It is filled from getCity on the first initView and then
     * from each picked address.
     */
    private var city = ""
    /**
     * Request code for the cropping picker started by initPictureSelectorHeader. onActivityResult
     * sends this code to uploadPhoto and keeps it apart from 188, which the gallery pickers use.
     */
    private val requestCodeHeader = 48
    /**
     * Backs the horizontal quick-phrase row; initView fills it with three fixed phrases.
     */
    private val mListChangyongyu = ArrayList<KindInfoBean>()
    /**
     * Last keyboard state reported by onKeyboardHeightChanged.
     */
    private var isShowKeyBoard = false
    /**
     * Group head icon and name. Both are filled from the conversation info reply; toUserName
     * starts from the nameTitle extra.
     */
    private var toUserHeadIcon = ""
    private var toUserName = ""
    /**
     * Family id as text, "0" when the extra is missing. sendGiftDialog and requestConversationInfo
     * call toInt() on it, so it must hold digits only.
     */
    private var conversationId = ""
    /**
     * Makes onResume skip the info request on the first resume only.
     */
    private var isFirstResume = true
    /**
     * Entry kind taken from the intent extra in onCreate and onNewIntent.
     */
    private  var entryType=0

    /**
     * Called by KeyboardHeightProvider. On show, it stores the height, reserves that much space
     * with the invisible panel, clears every panel button's selected flag and returns the bar to
     * typing mode. On hide, it collapses the panel only when flAction is not VISIBLE. An emoji or
     * add panel that was opened as the keyboard went down therefore stays on screen.
     */
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("=====onKeyboardHeightChanged===height=======$height=isShow==$isShow", "height")
        isShowKeyBoard = isShow
        if (isShowKeyBoard) {
            // Stored through StringUtil so that every later setHeightEmoji call can size flAction.
            // For example, an 820 px keyboard makes flAction 820 px tall.
            StringUtil.setKeyboardHeight(height)
            setHeightEmoji()
            findViewById<ImageButton>(pririzo.hzy.app.R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(pririzo.hzy.app.R.id.add_img).isSelected = false
            findViewById<ImageButton>(pririzo.hzy.app.R.id.yuyin_img).isSelected = false
            isShowFasongText()
        }else {
            // Keyboard hidden: collapse the action panel unless it is currently shown
            if (findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).visibility != View.VISIBLE){
                findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).visibility = View.GONE
                findViewById<ImageButton>(pririzo.hzy.app.R.id.jianpan_emoji_img).isSelected = false
                findViewById<ImageButton>(pririzo.hzy.app.R.id.add_img).isSelected = false
                // The current input decides both the label text and whether the separate send
                // button shows.
                var  parent_msg = findViewById<MsgEditText>(pririzo.hzy.app.R.id.chat_edit).text
                // The label reads "常用语" (quick phrases) when the input is empty and "发送" (send)
                // otherwise. changyuyu_text's click handler branches on this same text.
                findViewById<TextViewApp>(pririzo.hzy.app.R.id.changyuyu_text).text = if ( parent_msg.isNullOrEmpty())  "常用语" else  "发送"
                findViewById<TextViewApp>(pririzo.hzy.app.R.id.changyuyu_text).visibility = View.VISIBLE
                findViewById<ImageView>(pririzo.hzy.app.R.id.changyongyu_tip_img).visibility = View.GONE
                // fasong_text shows only while the input holds text.
                findViewById<TextViewApp>(pririzo.hzy.app.R.id.fasong_text).visibility =
                    if (parent_msg.isNullOrEmpty()){
                        View.GONE
                    }else {
                        View.VISIBLE
                    }
            }

        }
    }

    /**
     * Puts the bar back into typing mode. It hides the voice button, shows the edit text and its
     * row, and sets the label and send button from the current text by the same rule as the
     * keyboard-hidden branch.
     */
    internal fun isShowFasongText() {
        findViewById<AudioRecorderButton>(pririzo.hzy.app.R.id.voice_text).visibility = View.GONE
        findViewById<MsgEditText>(pririzo.hzy.app.R.id.chat_edit).visibility = View.VISIBLE
        findViewById<LinearLayout>(pririzo.hzy.app.R.id.chat_edit_layout).visibility = View.VISIBLE
        var  parent_msg = findViewById<MsgEditText>(pririzo.hzy.app.R.id.chat_edit).text
        findViewById<TextViewApp>(pririzo.hzy.app.R.id.changyuyu_text).text = if ( parent_msg.isNullOrEmpty())  "常用语" else  "发送"
        findViewById<TextViewApp>(pririzo.hzy.app.R.id.changyuyu_text).visibility = View.VISIBLE
        findViewById<ImageView>(pririzo.hzy.app.R.id.changyongyu_tip_img).visibility = View.GONE
        findViewById<TextViewApp>(pririzo.hzy.app.R.id.fasong_text).visibility =
            if (parent_msg.isNullOrEmpty()){
                View.GONE
            }else {
                View.VISIBLE
            }
    }

    /**
     * Sizes flAction to the stored keyboard height and makes it INVISIBLE. Its space then stays
     * taken whether the keyboard or a panel fills it. When no height has been stored yet (0), it
     * returns early and flAction keeps its current visibility and size.
     */
    internal fun setHeightEmoji() {
        val heightNow = StringUtil.getKeyBoardHeight()

        if (heightNow == 0) {
            return
        }
        // INVISIBLE keeps the layout space while drawing nothing, unlike GONE.
        findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).visibility = View.INVISIBLE
        val parent = findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).layoutParams
        parent.height = heightNow
        findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).layoutParams = parent
    }

    /**
     * Uses the same sizing as setHeightEmoji but leaves the panel GONE. initView calls it once, so
     * the screen opens with no space reserved.
     */
    private fun setHeightEmojiInit() {
        val heightNow = StringUtil.getKeyBoardHeight()
        if (heightNow == 0) return
        findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).visibility = View.GONE
        val parent = findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).layoutParams
        parent.height = heightNow
        findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).layoutParams = parent
    }

    /**
     * Leaving the screen hides the keyboard and collapses any reserved space. A shown panel stays,
     * following the same rule as the keyboard-hidden branch.
     */
    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)
        if (findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).visibility != View.VISIBLE){
            findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).visibility = View.GONE
            findViewById<ImageButton>(pririzo.hzy.app.R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(pririzo.hzy.app.R.id.add_img).isSelected = false
            var  parent_msg = findViewById<MsgEditText>(pririzo.hzy.app.R.id.chat_edit).text
            findViewById<TextViewApp>(pririzo.hzy.app.R.id.changyuyu_text).text = if ( parent_msg.isNullOrEmpty())  "常用语" else  "发送"
            findViewById<TextViewApp>(pririzo.hzy.app.R.id.changyuyu_text).visibility = View.VISIBLE
            findViewById<ImageView>(pririzo.hzy.app.R.id.changyongyu_tip_img).visibility = View.GONE
            findViewById<TextViewApp>(pririzo.hzy.app.R.id.fasong_text).visibility =
                if (parent_msg.isNullOrEmpty()){
                    View.GONE
                }else {
                    View.VISIBLE
                }
        }
        // Pauses a voice clip that is playing while the screen is hidden.
        if (manager != null) {
            manager!!.pause()
        }

        // Clears this group's notification, as onResume does too.
        cancelNotify()
        destroyActOnPause()
    }

    /**
     * Handles a new launch of this activity while it exists. All three extras must be present.
     * entryType is taken even for the same conversation. A different id switches the screen: the
     * companion id, the field and the title change, then the info and the first history page load
     * again. requestChatList(true) clears mList when its reply arrives.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.show("onNewIntent", "onNewIntent")
        if (intent != null && intent.hasExtra("conversationId") && intent.hasExtra("nameTitle") && intent.hasExtra("entryType")) {
            // A null value falls back to "0", the same default onCreate uses.
            var conversationCheck = intent.getStringExtra("conversationId") ?: "0"
            var nameTitle = intent.getStringExtra("nameTitle") ?: ""
            entryType= intent.getIntExtra("entryType",entryType)
            if (conversationCheck != conversationId) {
                conversationId_obj = conversationCheck
                conversationId = conversationCheck
                toUserName = nameTitle
                showEmptyLoading()
                requestConversationInfo()
                requestChatList(true)
            }
        }
    }

    /**
     * Puts the bar into plain text mode. Every panel button is deselected, the service tip is
     * hidden, the comment row and edit text are shown, and the panel is sized to the keyboard.
     */
    private fun initWenziliaoView() {
        findViewById<ImageButton>(pririzo.hzy.app.R.id.yuyin_img).isSelected = false
        findViewById<ImageButton>(pririzo.hzy.app.R.id.jianpan_emoji_img).isSelected = false
        findViewById<ImageButton>(pririzo.hzy.app.R.id.add_img).isSelected = false
        findViewById<TextViewApp>(pririzo.hzy.app.R.id.changyuyu_text).visibility = View.VISIBLE
        findViewById<ImageView>(pririzo.hzy.app.R.id.changyongyu_tip_img).visibility = View.GONE
        findViewById<TextViewApp>(pririzo.hzy.app.R.id.lianxi_kefu_tip_text).visibility = View.GONE
        findViewById<LinearLayout>(pririzo.hzy.app.R.id.pinglun_text_layout).visibility = View.VISIBLE
        findViewById<AudioRecorderButton>(pririzo.hzy.app.R.id.voice_text).visibility = View.GONE
        findViewById<MsgEditText>(pririzo.hzy.app.R.id.chat_edit).visibility = View.VISIBLE
        findViewById<LinearLayout>(pririzo.hzy.app.R.id.chat_edit_layout).visibility = View.VISIBLE
        setHeightEmoji()
        // Open the soft keyboard once the panel has been laid out
        findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).postDelayed({
            findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).visibility = View.INVISIBLE
            var  editText = findViewById<MsgEditText>(pririzo.hzy.app.R.id.chat_edit)
            EditTextUtil.showSoft(mContext, editText)
        }, 300)
        // Applies the label and send-button rule to the text already typed.
        isShowFasongText()
    }

    /**
     * Plays a gift's animation over root_layout_parent unless getPingbiLiwuTip returns true. An
     * MP4 URL is preferred; otherwise the GIF URL is used.
     */
    private fun loadGiftAnim(info: GiftListInfoBean.GiftListBean) {
        if (!getPingbiLiwuTip(mContext)) {
            if (!info.mp4Url.isNullOrEmpty()) {
                ModuleUtil.loadGiftAnimationMp4(mContext, info.mp4Url, "", null, findViewById<FrameLayout>(pririzo.hzy.app.R.id.root_layout_parent))
            } else {
                ModuleUtil.loadGiftAnimation(mContext, info.gifUrl, "", null, findViewById<FrameLayout>(pririzo.hzy.app.R.id.root_layout_parent))

            }
        }


    }

    /**
     * 送礼物
     */
    internal fun sendGiftDialog() {
        // Opens the gift dialog for this family. The id is parsed with toInt(), which throws
        // NumberFormatException for text that is not digits.
        val dialog = SendGiftDialogFragment.newInstance(0, 0, conversationId.toInt())
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            // Plain confirm. The gift is sent as a message and then animated. openGift takes
            // priority; otherwise each entry of giftList is animated, or the gift itself when that
            // list is null or empty. For example, a giftList of three gifts plays three
            // animations.
            override fun onConfirmClick(info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    requestSendGiftInfo(info)
                    if (info.openGift != null)
                        loadGiftAnim(info.openGift)
                    else {
                        if (info.giftList.isNullOrEmpty())
                            loadGiftAnim(info)
                        else
                            info.giftList.forEach {
                                loadGiftAnim(it)
                            }
                    }
                }
            }

            // Typed confirm. It animates only and sends no message here. When openGiftList is not
            // empty, it also shows HuodongLingquDialogFragment with the gift.
            override fun onConfirmClick(type: Int, info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    if (info.openGift != null)
                        loadGiftAnim(info.openGift)
                    else
                        loadGiftAnim(info)
                    if (!info.openGiftList.isNullOrEmpty()) {
                        val giftDialog = HuodongLingquDialogFragment.newInstance(info)
                        giftDialog.show(
                            mContext.supportFragmentManager,
                            HuodongLingquDialogFragment::class.java.name
                        )
                    }
                }
            }

            // No-argument confirm opens the top-up tip, after calling setClearAlpha(false) on the
            // gift dialog.
            override fun onConfirmClick() {
                dialog.setClearAlpha(false)
                openChongzhiJinbiDialog()
            }
        })
        dialog.show(mContext.supportFragmentManager, SendGiftDialogFragment::class.java.name)
    }

    /**
     * Each resume clears this group's notification and restarts the socket service.
     */
    override fun onResume() {
        super.onResume()
        cancelNotify()
        // Only later resumes fetch the group info again, so a name or icon changed while the
        // screen was hidden shows on return.
        if (!isFirstResume)
            requestConversationInfo()
        isFirstResume = false
        // Socket checking is turned on again and App is asked to start the service. The cast is
        // as?, so with any other Application class nothing starts.
        startWebSocketService()
    }

    private fun startWebSocketService() {
        setCloseWebSocketFromMainAct(false)//开启检测socket连接
        (application as? App)?.startWebSocketService()
    }

    /**
     * 获取家族信息
     */
    private fun requestConversationInfo() {
        // Asks for the family info by numeric id. Success and error both hide the loading dialog.
        // Success writes the name and circle icon into the header, turning null fields into empty
        // strings.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jiazuInfo(conversationId.toInt()),
                mContext,
                this,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        mContext.showDialogLoading(false)
                        t.data?.let {
                            toUserName = it.familyName ?: ""
                            toUserHeadIcon = it.headIcon ?: ""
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
     * 清除通知栏的消息
     */
    private fun cancelNotify() {
        (mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .cancel(conversationId.hashCode())
    }

    /**
     * When the screen ends, ExecutorObj is shut down, the media manager is released, the keyboard
     * measurer is closed and AppUtil's last-activity slot is cleared.
     */
    override fun onDestroyAct() {
        ExecutorObj.destroy()
        manager?.release()
        keyboardHeightProvider?.close()
        AppUtil.setLastActNull()
    }

    /**
     * srl, the refresh layout around the message list, serves as this screen's empty layout.
     */
    override fun getEmptyLayout(): View {
        return findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun initView() {
        // Clears FloatMsgUtil's chat info and stops its floating view while this chat is open.
        FloatMsgUtil.setChatInfo(null)
        FloatMsgUtil.stopFloatView()
        if (city.isEmpty()) {
            city = getCity(mContext)
        }
        // The adapter is bound to mListChangyongyu before the list is filled; notifyDataSetChanged
        // then shows the three phrases.
        mAdapterChangyongyu = initMainChangyongyuRecyclerAdapter(findViewById(R.id.recycler_view_changyongyu_top), mListChangyongyu)
        mListChangyongyu.clear()
        // Three fixed quick phrases. Each becomes a KindInfoBean whose name is sent as text when
        // tapped.
        val strData = arrayOf(
                "你好\uD83C\uDF39",
                "很高兴认识你",
                "交个朋友吧"
        )
        for (i in 0..2) {
            val bean1 = KindInfoBean()
            bean1.name = (strData[i])
            mListChangyongyu.add(bean1)
        }
        mAdapterChangyongyu?.notifyDataSetChanged()
        // The completion listener holds the activity weakly, so the MediaManager does not keep it
        // alive.
        manager = MediaManager(CompletionListener(this))
        // view_temp is pushed down by the status bar height, because the bar is transparent and
        // fitsSystemWindows is off.
        viewSetLayoutParamsMarginLinear(findViewById(R.id.view_temp), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        immersionBar()?.run {
            statusBarDarkFont(true, 0.2f).keyboardEnable(false, 50).fitsSystemWindows(false).transparentStatusBar().init()
        }
        // ADJUST_NOTHING stops the window from resizing for the keyboard. KeyboardHeightProvider
        // reports the height instead, and flAction mirrors it.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Runs before the provider starts reporting. It sizes the panel from any height StringUtil
        // already holds, or does nothing while that height is 0.
        setHeightEmojiInit()
        keyboardHeightProvider = KeyboardHeightProvider(mContext, this).also { it.start() }
        // First add button handler. When yuyin_img is hidden, it hides the keyboard and brings
        // back the typing row with emoji, phrases and voice hidden. Otherwise it opens the
        // combined gallery. Any isNeedRenzheng guard stops it first.
        add_img.setOnClickListener { view: View ->
            if (isNeedRenzheng()) {
                return@setOnClickListener
            } else if (yuyin_img.visibility == View.GONE) {
                AppUtil.dismissSoftInputKeyboard(mContext)
                more_img.visibility = View.VISIBLE
                yuyin_img.visibility = View.VISIBLE
                jianpan_emoji_img.visibility = View.GONE
                chat_changyongyu_layout.visibility = View.GONE
                voice_text.visibility = View.GONE
                chat_edit_layout.visibility = View.VISIBLE
                changyongyu_parent_layout.visibility = if (isKefu() || isKefuSelf()) View.VISIBLE else View.VISIBLE
                emoji_layout.visibility = View.GONE
            } else {
                initBothSelector()
            }
        }
        // Emoji toggle. Opening it hides the keyboard and shows the emoji area with the phrase
        // rows; closing it raises the keyboard and hides the emoji area.
        jianpan_emoji_img.setOnClickListener { view: View ->
            if (isNeedRenzheng()) return@setOnClickListener
            if (emoji_layout.visibility == View.GONE) {
                AppUtil.dismissSoftInputKeyboard(mContext)
                more_img.visibility = View.GONE
                jianpan_emoji_img.visibility = View.VISIBLE
                yuyin_img.visibility = View.VISIBLE
                chat_changyongyu_layout.visibility = View.VISIBLE
                changyongyu_parent_layout.visibility = if (isKefu() || isKefuSelf()) View.GONE else View.VISIBLE
                voice_text.visibility = View.GONE
                chat_edit_layout.visibility = View.VISIBLE
                emoji_layout.visibility = View.VISIBLE
            } else {
                AppUtil.showSoftInputKeyboard(mContext)
                more_img.visibility = View.VISIBLE
                emoji_layout.visibility = View.GONE
            }
        }
        // Voice toggle. Opening it hides the keyboard and the edit row and shows the recorder
        // button; when the recorder already shows, it only raises the keyboard.
        yuyin_img.setOnClickListener { view: View ->
            if (isNeedRenzheng()) return@setOnClickListener
            if (voice_text.visibility == View.GONE) {
                AppUtil.dismissSoftInputKeyboard(mContext)
                more_img.visibility = View.VISIBLE
                emoji_layout.visibility = View.VISIBLE
                voice_text.visibility = View.VISIBLE
                jianpan_emoji_img.visibility = View.VISIBLE
                chat_edit_layout.visibility = View.GONE
                yuyin_img.visibility = View.GONE
                chat_changyongyu_layout.visibility = View.GONE
                changyongyu_parent_layout.visibility = if (isKefu() || isKefuSelf()) View.GONE else View.VISIBLE
            } else {
                AppUtil.showSoftInputKeyboard(mContext)
            }
        }
        // Recorder result. Seconds are truncated with toInt(), so 3.8 s becomes 3. A null path
        // sends nothing.
        voice_text.setAudioRecorderFinishListener(object : AudioRecorderButton.AudioRecorderFinishListener {
            override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {
                val audioSec = audioSeconds.toInt()
                LogUtil.show("===============录音完成====$audioSeconds========$audioSec=======$audioFilePath", "record")
                audioFilePath?.let { requestSendVoice(it, audioSec) }
            }
        })
        // isKefu and isKefuSelf both return false, so the else branch runs: the action row shows
        // and the quick-phrase row is hidden.
        if (isKefu() || isKefuSelf()) {
            changyongyu_parent_layout.visibility = View.GONE
            action_info_layout.visibility = View.GONE
            lianxi_kefu_tip_text.visibility = View.GONE
            pinglun_text_layout.visibility = View.VISIBLE
        } else {
            changyongyu_parent_layout.visibility = View.GONE
            action_info_layout.visibility = View.VISIBLE
            lianxi_kefu_tip_text.visibility = View.GONE
            pinglun_text_layout.visibility = View.VISIBLE
        }
        // Service tip tap. It hides the keyboard and shows the add, voice and more buttons
        // together with the edit row.
        lianxi_kefu_tip_text.setOnClickListener { view: View ->
            more_img.visibility = if (isKefu()) View.GONE else View.VISIBLE
            AppUtil.dismissSoftInputKeyboard(mContext)
            more_img.visibility = if (isKefu()) View.GONE else View.VISIBLE
            add_img.visibility = View.VISIBLE
            yuyin_img.visibility = View.VISIBLE
            more_img.visibility = View.VISIBLE
            chat_changyongyu_layout.visibility = View.GONE
            chat_edit_layout.visibility = View.VISIBLE
        }
        // The service tip shows only when isKefu is true; here it returns false, so the tip stays
        // hidden and more_img stays visible.
        rengongkefu_tip_text.visibility = if (isKefu()) View.VISIBLE else View.GONE
        more_img.visibility = if (isKefu()) View.GONE else View.VISIBLE
        // Opens the emoji area with the phrase rows in place of the edit row.
        more_img.setOnClickListener { view: View ->
            AppUtil.dismissSoftInputKeyboard(mContext)
            chat_edit_layout.visibility = View.GONE
            emoji_layout.visibility = View.VISIBLE
            chat_changyongyu_layout.visibility = View.VISIBLE
            changyongyu_parent_layout.visibility = if (isKefu() || isKefuSelf()) View.GONE else View.VISIBLE
            more_select_layout.visibility = View.GONE
        }
        chatRecyclerData = ChatRecyclerDataCustom().also {
            // Builds the adapter over mList with conversationId and the MediaManager. clickItem
            // receives a request type and the tapped bean in valueDataList[0]. Each branch checks
            // that the list is not empty and that the bean has the right type before using it.
            mAdapter = it.initData(mContext, recycler_view, mList, conversationId, object : ChatRecyclerDataCustom.ChatDataListener {
                        override fun clickItem(params: BaseParams) {
                            when (params.requestType) {
                                // Type 1, an avatar tap, opens the sender's profile.
                                1 -> if (params.valueDataList.isNotEmpty()) {
                                    val bean = params.valueDataList[0]
                                    if (bean is ChatInfoBean) {
                                        UserInfoActivity.newInstance(mContext, bean.sendUserId)
                                    }
                                }
                                // Type 2, a location bubble, opens the map at the address stored
                                // in the message extension.
                                2 -> if (params.valueDataList.isNotEmpty()) {
                                    val bean = params.valueDataList[0]
                                    if (bean is ChatInfoBean) {
                                        ShowMapAddressActivity.newInstance(mContext, bean.chatInfoExtBean.addressInfo.latitude, bean.chatInfoExtBean.addressInfo.longitude, bean.chatInfoExtBean.addressInfo)
                                    }
                                }
                                // Type 3, a video bubble, opens the player over a one-item list
                                // marked as a local video.
                                3 -> if (params.valueDataList.isNotEmpty()) {
                                    val bean = params.valueDataList[0]
                                    if (bean is DataInfoBean) {
                                        val dataList = ArrayList<DataInfoBean>()
                                        dataList.add(bean)
                                        val event = VideoPlayFragmentActivity.VodRequestParamsEvent()
                                        event.listInfo = dataList
                                        event.isLocalVod = true
                                        VideoPlayFragmentActivity.newInstance(mContext, -1, event)
                                    }
                                }
                                // Type 4 resends the tapped row through requestRetrySendChat.
                                4 -> if (params.valueDataList.isNotEmpty()) {
                                    val bean = params.valueDataList[0]
                                    if (bean is ChatInfoBean) {
                                        requestRetrySendChat(bean)
                                    }
                                }
                                // Type 6 is a red packet tap. While the status is 0 and no receive
                                // record names the current user, the claim path runs. Otherwise a
                                // status refresh is requested and HongbaoTipDialogFragment2 opens
                                // with 10.0 and type 0.
                                6 -> if (params.valueDataList.isNotEmpty()) {
                                    val bean = params.valueDataList[0]
                                    if (bean is ChatInfoBean) {
                                        if (bean.chatInfoExtBean != null && bean.chatInfoExtBean.redPacketInfo != null) {
                                            if (bean.chatInfoExtBean.redPacketInfo.status == 0 && (bean.chatInfoExtBean.redPacketInfo.receiveRecordInfo == null || bean.chatInfoExtBean.redPacketInfo.receiveRecordInfo.userId != getUserId(mContext))) {
                                                requestGetHongbao(bean.chatInfoExtBean.redPacketInfo, bean)
                                            } else {
                                                requestUpdateHongbaoStatus(bean.chatInfoExtBean.redPacketInfo, bean)
                                                openHongbaoJinbiDialog2(10.0, 0)
                                            }
                                        }
                                    }
                                }
                                7 -> if (params.valueDataList.isNotEmpty()) {
                                    val bean = params.valueDataList[0]
                                    if (bean is ChatInfoBean) {
                                        if (bean.chatInfoExtBean != null && bean.chatInfoExtBean.redPacketInfo != null) {
                                            // && binds tighter than ||, so this reads status != 0
                                            // || (record != null && record.userId == me). For
                                            // example, status 0 with the user's own record opens
                                            // the type 1 dialog, while status 0 with no record
                                            // opens type 3.
                                            if (bean.chatInfoExtBean.redPacketInfo.status != 0 || bean.chatInfoExtBean.redPacketInfo.receiveRecordInfo != null && bean.chatInfoExtBean.redPacketInfo.receiveRecordInfo.userId == getUserId(mContext)) {
                                                requestUpdateHongbaoStatus(bean.chatInfoExtBean.redPacketInfo, bean)
                                                openHongbaoJinbiDialog2(10.0, 1)
                                            } else {
                                                openHongbaoJinbiDialog2(10.0, 3)
                                            }
                                        }
                                    }
                                }
                                // Type 10 opens the editor for the user's own profile. Other types
                                // fall through to the empty else.
                                10 -> if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is ChatInfoBean) {
                                    UpdateUserInfoActivity.newInstance(mContext)
                                }
                                else -> {}
                            }
                        }
                    }, manager, true)
        }
        // srl wraps the message list; the refresh and load-more listeners set next are replaced
        // further down.
        ViewUtil.initSrlRecycler(srl, recycler_view, true, false)
        srl.setOnRefreshListener { initData() }
        srl.setOnLoadmoreListener { initData() }
        fasong_sixin.setOnClickListener { view: View ->
            if (isNeedRenzheng()) return@setOnClickListener
            requestSendText(chat_edit.text.toString().trim { it <= ' ' })
        }
        // While a finger is on the edit text, its parent may not intercept the touch, so long
        // input can scroll inside the field. ACTION_MASK removes the pointer index before the
        // ACTION_UP check. Returning false keeps normal edit handling.
        chat_edit.setOnTouchListener { view1: View, motionEvent: MotionEvent ->
            view1.parent.requestDisallowInterceptTouchEvent(true)
            if (motionEvent.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                view1.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        // Opens the phrase row when it is hidden and turns the arrow at once.
        changyongyu_tip_layuot.setOnClickListener { view: View ->
            if (chat_changyongyu_layout.visibility == View.GONE) {
                chat_changyongyu_layout.visibility = View.VISIBLE
                val drawable = changyongyu_tip_img.drawable
                if (drawable != null) {
                    // Type 1 gives a zero-length animation, so the arrow jumps straight to 180
                    // degrees.
                    animatorRotation(drawable, 0, 180, 1).showDrawable()
                }
            }
        }
        // With the phrase label, this toggles the phrase row and turns the arrow over 200 ms. With
        // the send label, it sends the trimmed text after the blank check.
        changyuyu_text.setOnClickListener { view: View ->
            if (changyuyu_text.text.toString().trim() == "常用语") {
                if (chat_changyongyu_layout.visibility == View.GONE) {
                    chat_changyongyu_layout.visibility = View.VISIBLE
                    animatorRotation(changyongyu_tip_img.drawable, 180, 0, 2).showDrawable()
                } else {
                    chat_changyongyu_layout.visibility = View.GONE
                    animatorRotation(changyongyu_tip_img.drawable, 0, 180, 2).showDrawable()
                }
            } else {
                val message = chat_edit.text.toString().trim { it <= ' ' }
                if (message.isEmpty()) {
                    mContext.showToast("请输入聊天内容")
                    return@setOnClickListener
                }
                if (isNeedRenzheng()) {
                    return@setOnClickListener
                }
                // Longer input is cut to 500 characters; for example, 620 characters sends the
                // first 500.
                requestSendText(if (message.length > 500) message.substring(0, 500) else message)
            }
        }
        // Send button. It uses the same blank check and 500-character cut as the send label.
        fasong_text.setOnClickListener { view: View ->
            if (isNeedRenzheng()) return@setOnClickListener
            val message = chat_edit.text.toString().trim { it <= ' ' }
            if (message.isEmpty()) {
                mContext.showToast("请输入聊天内容")
                return@setOnClickListener
            }
            requestSendText(if (message.length > 500) message.substring(0, 500) else message)
        }
        // The arrow toggles the phrase row and turns in the matching direction.
        changyongyu_tip_img.setOnClickListener { view: View ->
            if (chat_changyongyu_layout.visibility == View.GONE) {
                chat_changyongyu_layout.visibility = View.VISIBLE
                animatorRotation(changyongyu_tip_img.drawable, 180, 0, 2).showDrawable()
            } else {
                chat_changyongyu_layout.visibility = View.GONE
                animatorRotation(changyongyu_tip_img.drawable, 0, 180, 2).showDrawable()
            }
        }
        // Starting state: no send buttons and the phrase label shown.
        fasong_sixin.visibility = View.GONE
        fasong_text.visibility = View.GONE
        changyongyu_tip_img.visibility = View.GONE
        changyuyu_text.visibility = View.VISIBLE
        changyuyu_text.text = "常用语"
        viewSetLayoutParamsMarginFrame(chat_edit_layout, 0, 0, 0, 0)
        // measure(0, 0) measures with UNSPECIFIED specs, which gives the button's natural width
        // even while it is GONE.
        fasong_sixin.measure(0, 0)
        widthText = fasong_sixin.measuredWidth
        LogUtil.show("widthText：$widthText", "widthText")
        chat_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            // Runs after each edit. Old ForegroundColorSpans are removed first so highlights from
            // earlier text do not linger, then setMatchContentLimitNum marks matches in red_f0
            // again. That same call decides the four-digit check in the send handlers. The label
            // and send button then follow whether the text is empty, and a toast warns at 500
            // characters or more.
            override fun afterTextChanged(editable: Editable?) {
                LogUtil.show("afterTextChanged正则匹配  chat_edit.text：" + chat_edit.text)
                if (editable != null) {
                    if (!chat_edit.text.isNullOrEmpty()) {
                        val foregroundColorSpans = chat_edit.text!!.getSpans(0, chat_edit.text!!.length, ForegroundColorSpan::class.java)
                        if (foregroundColorSpans != null && foregroundColorSpans.isNotEmpty()) {
                            for (span in foregroundColorSpans) {
                                chat_edit.text!!.removeSpan(span)
                            }
                        }
                        AppUtil.setMatchContentLimitNum(mContext, chat_edit.text, editable, R.color.red_f0)
                    }
                }
                if (editable != null) {
                    changyuyu_text.text = if (editable.isEmpty()) "常用语" else "发送"
                    fasong_text.visibility = if (editable.isEmpty()) View.GONE else View.VISIBLE
                    if (editable.isNotEmpty()) {
                        changyuyu_text.visibility = View.VISIBLE
                        changyongyu_tip_img.visibility = View.GONE
                    }
                    if (editable.length >= 500) {
                        this@ChatGroupActivityCustom.showToast("最多输入500字")
                    }
                }
            }
        })
        // Gallery tile; opens the picker for images and videos.
        tupian_select_img.setOnClickListener { view: View ->
            if (isNeedRenzheng()) return@setOnClickListener
            //相册选择
            initBothSelector()
        }
        // Opens the red-packet page for this group with task position 0.
        jinbi_select_img.setOnClickListener { view: View ->
            if (isNeedRenzheng()) return@setOnClickListener
            //发送红包
            val taskPosition = 0
            ChatRedpacketActivityCustom.newInstance(mContext, conversationId, taskPosition)
        }
        gengduo_select_img.setOnClickListener {
            //更多
        }
        shipin_select_img.setOnClickListener {
        }
        // Opens the gift page for this conversation.
        liwu_select_img.setOnClickListener { view: View ->
            if (isNeedRenzheng()) return@setOnClickListener
            //礼物
            ChatGiftActivityCustom.newInstance(mContext, conversationId)
        }
        // The flag tells the fragment whether this is a service chat; here it is false.
        mFragment = EmojiFragment.newInstance(isKefu() || isKefuSelf())
        mFragment?.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
            override fun emojiClick(emoji: String) {
                // Inserts the emoji at the cursor, then sets the selection to the current
                // selection start.
                chat_edit.editableText.insert(chat_edit.selectionStart, emoji)
                chat_edit.setSelection(chat_edit.selectionStart)
            }

            // Sends the edit text a delete key pair, so its key handling removes text before the
            // cursor.
            override fun emojiDelete() {
                val upEvent = KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL)
                val downEvent = KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL)
                chat_edit.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent)
                chat_edit.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent)
            }

            override fun clickItem(type: Int) {
                when (type) {
                    EmojiFragment.TYPE_TUPIAN -> {
                        if (isNeedRenzheng()) return
                        //相册选择
                        initBothSelector()
                    }
                    EmojiFragment.TYPE_PAIZHAO -> {
                        if (isNeedRenzheng()) return
                        VodCameraActivity.newInstance(mContext)
                        //拍摄
                    }
                    EmojiFragment.TYPE_JIAOHUANWX, EmojiFragment.TYPE_BANGWO_YUETA, EmojiFragment.TYPE_BIAODA_HAOGAN -> {}
                    // When city is empty, the current city is used, and "全国" (the nationwide
                    // value) is replaced by "北京市". The activity's hashCode string is passed along
                    // as a tag.
                    EmojiFragment.TYPE_WEIZHI -> {
                        if (isNeedRenzheng()) return
                        //位置
                        SearchAddressActivity.newInstance(mContext, if (city.isEmpty()) if (getCity(mContext) == "全国") "北京市" else getCity(mContext) else city, mContext.hashCode().toString())
                    }
                    EmojiFragment.TYPE_CHANGYONGYU_TIANJIA -> {}
                    EmojiFragment.TYPE_CHANGYONGYU_XIUGAI -> {}
                }
            }

            // Tapping a phrase inside the fragment sends its name as a text message.
            override fun clickChangyongyu(info: KindInfoBean) {
                if (isNeedRenzheng()) return
                requestSendText(info.name)
            }
        })
        // commitNow adds the fragment at once, so mFragment's layout methods work from the first
        // panel tap. AllowingStateLoss permits the commit even after the state has been saved.
        supportFragmentManager.beginTransaction()
                .add(R.id.emoji_layout, mFragment!!, EmojiFragment::class.java.name)
                .commitNowAllowingStateLoss()
        // Touching the list hides the emoji area and clears the panel buttons.
        recycler_view.setOnTouchListener { view, motionEvent ->
            if (emoji_layout.visibility == View.VISIBLE) {
                emoji_layout.visibility = View.GONE
                setOrientationSelect(false)
            }
            false
        }
        // The handlers below take their views. Where a listener above stands for the same view,
        // the handler is its fuller form (it opens flAction, checks blank text and the 4-digit
        // rule), so it replaces that listener; the red-packet button keeps its listener, which
        // opens the packet page for a group.
        add_img.setOnClickListener { onAddImgClick(this, it) }
        jianpan_emoji_img.setOnClickListener { onEmojiImgClick(this, it) }
        yuyin_img.setOnClickListener { onYuyinImgClick(this, it) }
        lianxi_kefu_tip_text.setOnClickListener { onShowInputClick(this, it) }
        more_img.setOnClickListener { onSettingClick(this, it) }
        srl.setOnRefreshListener { onRefreshList(this, it) }
        srl.setOnLoadmoreListener { onLoadMoreList(this, it) }
        fasong_sixin.setOnClickListener { onSendClick(this, it) }
        chat_edit.setOnTouchListener { v, ev -> onChatEditTouch(this, v, ev) }
        chat_edit.setOnClickListener { onChatEditClick(this, it) }
        changyongyu_tip_layuot.setOnClickListener { onChangyongyuTipClick(this, it) }
        changyuyu_text.setOnClickListener { onChangyongyuTextClick(this, it) }
        fasong_text.setOnClickListener { onFasongClick(this, it) }
        tupian_select_img.setOnClickListener(::onSelectorClicked)
        gengduo_select_img.setOnClickListener(::onBlankClicked)
        shipin_select_img.setOnClickListener(::onInitViewClick)
        liwu_select_img.setOnClickListener(::onGiftClicked)
        recycler_view.setOnTouchListener(::onChatTouched)
        // Loads the info and the first page once every listener and the adapter exist.
        initData()
    }

    /**
     * MediaPlayer completion listener that holds the activity weakly. If the activity has been
     * collected, completion does nothing; otherwise stopPlay resets playback through the recycler
     * data.
     */
    private class CompletionListener constructor(activity: ChatGroupActivityCustom) : MediaPlayer.OnCompletionListener {
        private val weakReference: WeakReference<ChatGroupActivityCustom>

        override fun onCompletion(mediaPlayer: MediaPlayer?) {
            val activity = weakReference.get()
            activity?.stopPlay()
        }

        init {
            weakReference = WeakReference(activity)
        }
    }

    // Toggles the "add" panel; closing it brings the soft keyboard back
    private fun onAddImgClick(chat: ChatGroupActivityCustom, v: View) {
        // Deselecting the other buttons and returning to typing mode comes first, so only one
        // panel button is ever marked.
        chat.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        chat.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
        chat.isShowFasongText()
        // add_img's selected flag records whether the add panel is open. Closing the panel drops
        // the flag, holds the space INVISIBLE and raises the keyboard. The 300 ms post repeats
        // INVISIBLE for the case where no height was stored and setHeightEmoji returned early.
        if (chat.findViewById<ImageButton>(R.id.add_img).isSelected) {
            chat.findViewById<ImageButton>(R.id.add_img).isSelected = false
            chat.setHeightEmoji()
            chat.findViewById<FrameLayout>(R.id.flAction).postDelayed({
                chat.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
            }, 300)
            EditTextUtil.showSoft(chat.mContext, chat.findViewById<MsgEditText>(R.id.chat_edit))
        } else {
            // Opening the panel flags the button, shows flAction, hides the keyboard and makes
            // sure the fragment's video layout is visible.
            chat.findViewById<ImageButton>(R.id.add_img).isSelected = true
            chat.setHeightEmoji()
            chat.findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE
            AppUtil.hideInput(chat)
            if (chat.mFragment?.getShipinVisibility() != View.VISIBLE) {
                chat.mFragment?.setShiPinLayoutVisible()
            }
        }
    }

    // Toggles the emoji panel; closing it brings the soft keyboard back
    private fun onEmojiImgClick(chat: ChatGroupActivityCustom, v: View) {
        // Other buttons are deselected and typing mode is restored before the emoji state is read.
        chat.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        chat.isShowFasongText()
        chat.findViewById<ImageButton>(R.id.add_img).isSelected = false
        // Follows the same pattern as the add panel, using jianpan_emoji_img's flag. Opening hides
        // the fragment's video layout.
        if (chat.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected) {
            chat.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            chat.setHeightEmoji()
            chat.findViewById<FrameLayout>(R.id.flAction).postDelayed({
                chat.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
            }, 300)
            EditTextUtil.showSoft(chat.mContext, chat.findViewById<MsgEditText>(R.id.chat_edit))
        } else {
            chat.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = true
            chat.setHeightEmoji()
            chat.findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE
            AppUtil.hideInput(chat)
            chat.mFragment?.setShipinLayoutGone()
        }
    }

    /**
     * Voice mode needs RECORD_AUDIO. The bar switches only inside the superPermission callback,
     * and the prompt text explains the microphone need.
     */
    private fun onYuyinImgClick(chat: ChatGroupActivityCustom, v: View) {
        if (chat.isNeedRenzheng()){
            return
        }
        ModuleUtil.requestPermissions(chat.mContext, object : BasePermission {
            override fun superPermission() {
                // Switch the input bar to voice recording
                chat.findViewById<ImageButton>(R.id.yuyin_img).isSelected = true
                chat.findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.VISIBLE
                chat.findViewById<MsgEditText>(R.id.chat_edit).visibility = View.GONE
                chat.findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
                AppUtil.hideInput(chat)
            }
        }, "发送语音，需要访问 \"麦克风权限\"", Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Leaves the service tip for text mode. The tip is hidden, the comment row and edit text are
     * shown, the panel is kept as reserved space and the keyboard is opened. Fast repeat taps are
     * dropped by isFastClick.
     */
    private fun onShowInputClick(chat: ChatGroupActivityCustom, v: View) {
        if (AppUtil.isFastClick()) { return }
        chat.findViewById<TextViewApp>(R.id.lianxi_kefu_tip_text).visibility = View.GONE
        chat.findViewById<LinearLayout>(R.id.pinglun_text_layout).visibility = View.VISIBLE
        chat.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        chat.findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.GONE
        chat.findViewById<MsgEditText>(R.id.chat_edit).visibility = View.VISIBLE
        chat.findViewById<LinearLayout>(R.id.chat_edit_layout).visibility = View.VISIBLE
        chat.setHeightEmoji()
        chat.findViewById<FrameLayout>(R.id.flAction).postDelayed({
            chat.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
        }, 300)
        EditTextUtil.showSoft(chat.mContext, chat.findViewById<MsgEditText>(R.id.chat_edit))
        chat.isShowFasongText()
    }

    // Resets the input bar and opens the group settings screen
    private fun onSettingClick(chat: ChatGroupActivityCustom, v: View) {
        if (AppUtil.isFastClick()) { return }
        AppUtil.hideInput(chat)
        // Only reserved space collapses here; a shown panel stays, as in onPause.
        if (chat.findViewById<FrameLayout>(R.id.flAction).visibility != View.VISIBLE) {
            chat.findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            chat.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            chat.findViewById<ImageButton>(R.id.add_img).isSelected = false
            chat.findViewById<TextViewApp>(R.id.changyuyu_text).text = if (chat.findViewById<MsgEditText>(R.id.chat_edit).text?.toString().isNullOrEmpty()) "常用语" else "发送"
            chat.findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
            chat.findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
            chat.findViewById<TextViewApp>(R.id.fasong_text).visibility = if (chat.findViewById<MsgEditText>(R.id.chat_edit).text?.toString().isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // The settings screen gets the current conversation id.
        ChatGroupSettingActivityCustom.newInstance(chat.mContext, chat.conversationId)
    }

    /**
     * Pull-down and load-more both fetch the next page with requestChatList(false). Each page
     * holds older messages and is placed above the current rows.
     */
    private fun onRefreshList(chat: ChatGroupActivityCustom, it: RefreshLayout) {
        chat.requestChatList(false)
    }

    private fun onLoadMoreList(chat: ChatGroupActivityCustom, it: RefreshLayout) {
        chat.requestChatList(false)
    }

    /**
     * Send handler. It drops fast taps, refuses blank text with a toast, and refuses text in which
     * setMatchContentLimitNum finds four or more digits in a row, such as "abc12345". Otherwise it
     * sends the text as typed.
     */
    private fun onSendClick(chat: ChatGroupActivityCustom, v: View) {
        if (AppUtil.isFastClick()) { return }
        if (chat.isNeedRenzheng()){
            return
        }
        if (TextUtils.isEmpty(chat.findViewById<MsgEditText>(R.id.chat_edit).text.toString().trim())) {
            chat.showToast(chat.getString(R.string.chat_fasong_tip_text))
            return
        }
        if (AppUtil.setMatchContentLimitNum(chat.mContext, chat.findViewById<MsgEditText>(R.id.chat_edit).text, chat.findViewById<MsgEditText>(R.id.chat_edit).editableText, R.color.red_f0)) {
            (chat.mContext as Activity).showToast("不允许连续出现4位及以上数字，请修改")
            return
        }
        chat.requestSendText(chat.findViewById<MsgEditText>(R.id.chat_edit).text.toString())
    }

    /**
     * On ACTION_DOWN, focus is cleared from the window and the keyboard is requested. Returning
     * false lets the edit text still place its cursor.
     */
    private fun onChatEditTouch(chat: ChatGroupActivityCustom, v: View, ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            chat.mContext.window.decorView.clearFocus()
            EditTextUtil.showSoft(chat.mContext, chat.findViewById<MsgEditText>(R.id.chat_edit))
        }
        return false
    }

    // Opens the quick-phrase panel
    private fun onChangyongyuTipClick(chat: ChatGroupActivityCustom, v: View) {
        // The label gives way to the arrow, the panel shows the fragment's quick-phrase layout and
        // the keyboard is hidden.
        chat.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        chat.findViewById<ImageButton>(R.id.add_img).isSelected = false
        chat.findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.GONE
        chat.findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.VISIBLE
        chat.setHeightEmoji()
        chat.findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE
        AppUtil.hideInput(chat)
        chat.mFragment?.setChangyongyuLayoutVisible()
    }

    // Opens the quick-phrase panel, or sends the text when the button reads "send"
    private fun onChangyongyuTextClick(chat: ChatGroupActivityCustom, v: View) {
        // The label text picks the branch: "常用语" opens the phrase panel, and anything else sends.
        if (chat.findViewById<TextViewApp>(R.id.changyuyu_text).text.toString() == "常用语") {
            chat.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
            chat.findViewById<ImageButton>(R.id.add_img).isSelected = false
            chat.findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.GONE
            chat.findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.VISIBLE
            chat.setHeightEmoji()
            chat.findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE
            AppUtil.hideInput(chat)
            chat.mFragment?.setChangyongyuLayoutVisible()
        } else {
            // Send path with the same fast-tap, blank and digit checks as onSendClick.
            if (AppUtil.isFastClick()) { return }
            if (chat.isNeedRenzheng()){
                return
            }
            if (TextUtils.isEmpty(chat.findViewById<MsgEditText>(R.id.chat_edit).text.toString().trim())) {
                chat.showToast(chat.getString(R.string.chat_fasong_tip_text))
                return
            }
            if (AppUtil.setMatchContentLimitNum(chat.mContext, chat.findViewById<MsgEditText>(R.id.chat_edit).text, chat.findViewById<MsgEditText>(R.id.chat_edit).editableText, R.color.red_f0)) {
                (chat.mContext as Activity).showToast("不允许连续出现4位及以上数字，请修改")
                return
            }
            chat.requestSendText(chat.findViewById<MsgEditText>(R.id.chat_edit).text.toString())
        }
    }

    /**
     * fasong_text runs the same checks and send as onSendClick.
     */
    private fun onFasongClick(chat: ChatGroupActivityCustom, v: View) {
        if (AppUtil.isFastClick()) { return }
        if (chat.isNeedRenzheng()){
            return
        }
        if (TextUtils.isEmpty(chat.findViewById<MsgEditText>(R.id.chat_edit).text.toString().trim())) {
            chat.showToast(chat.getString(R.string.chat_fasong_tip_text))
            return
        }
        if (AppUtil.setMatchContentLimitNum(chat.mContext, chat.findViewById<MsgEditText>(R.id.chat_edit).text, chat.findViewById<MsgEditText>(R.id.chat_edit).editableText, R.color.red_f0)) {
            (chat.mContext as Activity).showToast("不允许连续出现4位及以上数字，请修改")
            return
        }
        chat.requestSendText(chat.findViewById<MsgEditText>(R.id.chat_edit).text.toString())
    }

    /**
     * Tapping the edit text clears the voice and add flags, holds the panel space, raises the
     * keyboard and shows the phrase label again.
     */
    private fun onChatEditClick(chat: ChatGroupActivityCustom, v: View) {
        if (AppUtil.isFastClick()) { return }
        chat.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        chat.findViewById<ImageButton>(R.id.add_img).isSelected = false
        chat.setHeightEmoji()
        chat.findViewById<FrameLayout>(R.id.flAction).postDelayed({
            chat.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
        }, 300)
        EditTextUtil.showSoft(chat.mContext, chat.findViewById<MsgEditText>(R.id.chat_edit))
        chat.findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
        chat.findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
    }

    /**
     * INVISIBLE keeps the reserved space rather than collapsing it.
     */
    private fun hideActionLayout() {
        findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
    }

    /**
     * Gallery tile; fast repeat taps are dropped before the combined picker opens.
     */
    private fun onSelectorClicked(v: View?) {
        if (AppUtil.isFastClick()) return
        initBothSelector()
    }

    /**
     * Opens FahongbaoActivity with the activity's hashCode string as a tag.
     * eventInfo(ChatActivityCustom.SendHongbaoEvent) acts only on events that carry this same tag.
     */
    private fun onFahongbaoClicked(v: View?) {
        if (AppUtil.isFastClick()) return
        FahongbaoActivity.newInstance(
            mContext,
            conversationId,
            mContext.hashCode().toString()
        )
    }

    private fun onBlankClicked(v: View?) {
        if (AppUtil.isFastClick()) return
    }

    /**
     * Gift tile; opens the gift dialog after the fast-tap check.
     */
    private fun onGiftClicked(v: View?) {
        if (AppUtil.isFastClick()) return
        sendGiftDialog()
    }

    // 点击了聊天内容的列表
    private fun onChatTouched(v: View?, event: MotionEvent): Boolean {
        // Only a drag counts. It stops the refresh and load spinners, hides the keyboard,
        // collapses the panel fully and resets the label and send button from the text. Returning
        // false lets the list still scroll.
        if (event.action == MotionEvent.ACTION_MOVE) {
            findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
            AppUtil.hideInput(this)
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            findViewById<ImageButton>(R.id.jianpan_emoji_img).setSelected(false)
            findViewById<ImageButton>(R.id.add_img).setSelected(false)
            findViewById<TextViewApp>(R.id.changyuyu_text).text =
                if (findViewById<MsgEditText>(R.id.chat_edit).text.isNullOrEmpty()) "常用语"
                else "发送"
            findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
            findViewById<TextViewApp>(R.id.fasong_text).visibility =
                if (findViewById<MsgEditText>(R.id.chat_edit).text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        return false
    }

    /**
     * Resends a failed row by posting its msgType and content as a family message. On reply the
     * row is found again by indexOf: success sets status 0 and the server id, and failure sets
     * status 1. Failed media sends rewrite the row's content to the uploaded URL, so resending
     * such a row posts that URL.
     */
    private fun requestRetrySendChat(info: ChatInfoBean) {

        var requestBody = BaseRequestBody.DeleteChatInfo()
        requestBody.isFamily = "1"
        requestBody.familyId = conversationId
        requestBody.msgType = info.msgType.toString()
        requestBody.content = info.content

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.sendChatContent(
                requestBody
            ),
            mContext,
            this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                override fun next(body: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatGroupActivityCustom as BaseView, null, 1)
                    val data = body.data
                    val position = mList.indexOf(info)
                    // indexOf gives -1 once the row is gone, for example after a first-page reload
                    // cleared mList, and then nothing is changed.
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 0
                        if (data != null) {
                            mList[position].id = data.id
                        }

                        mAdapter?.notifyItemChanged(position)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChatGroupActivityCustom as BaseView,
                        errorInfo,
                        null,
                        1
                    )
                    val position = mList.indexOf(info)
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }
            })
    }

    /**
     * Called from CompletionListener when a clip ends.
     */
    private fun stopPlay() {
        chatRecyclerData?.stopPlay();
    }

    override fun onBackPressed() {

        // Back first collapses a panel that is shown or holding space; only when flAction is GONE
        // does it leave the screen.
        if (findViewById<FrameLayout>(R.id.flAction).visibility != View.GONE) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false
            findViewById<TextViewApp>(R.id.changyuyu_text).text =
                if (findViewById<MsgEditText>(R.id.chat_edit).text.isNullOrEmpty()) "常用语"
                else "发送"
            findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
            findViewById<TextViewApp>(R.id.fasong_text).visibility =
                if (findViewById<MsgEditText>(R.id.chat_edit).text.isNullOrEmpty()) View.GONE else View.VISIBLE
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so conversationId, the title and entryType
        // are set before anything super.onCreate runs can read them. A missing id becomes "0".
        conversationId = intent.getStringExtra("conversationId") ?: "0"
        toUserName = intent.getStringExtra("nameTitle") ?: ""
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    private fun notifyDataSetChanged() {
        // Posts a full adapter refresh through runOnUiThread, which runs it at once when already
        // on the UI thread.
        mContext.runOnUiThread {
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun initData() {
        // Shows the base loading state, then requests the group info and the first page.
        showEmptyLoading()

        requestConversationInfo()
        requestChatList(true)
    }

    /**
     * Retry from the error state reloads the info and the first page.
     */
    override fun retry() {
        super.retry()
        requestConversationInfo()
        requestChatList(true)
    }

    private fun requestChatList(isFirst: Boolean) {
        // A fresh load starts at page 1. Each non-null reply increments pageNum, so the next call
        // asks for the following page of 10.
        if (isFirst) pageNum = 1
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.chatJiluListByFamilyId(conversationId, pageNum, 10),
            mContext,
            this,
            object : HttpObserver<ArrayList<ChatInfoBean>>(mContext) {
                override fun next(body: BaseResponse<ArrayList<ChatInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@ChatGroupActivityCustom,
                        findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                    val data = body.data
                    if (data != null) {
                        pageNum++
                        val fetchedSize = data.size
                        if (isFirst) {
                            // A fresh load replaces the rows only when the reply arrives, so the
                            // old list stays visible until then.
                            mList.clear()
                        }
                        // The page is reversed before insertion, so its last server entry ends up
                        // at the top.
                        data.reverse()
                        //range end downTo start
                        for (i in data.size-1 downTo 0){
                            val item = data[i]
                            // The parsed extension is kept on each row for the adapter.
                            item.chatInfoExtBean = AppUtil.getChatExtBean(item.content)
                            if(item.chatInfoExtBean != null){
                                if(item.chatInfoExtBean.msgType == 2 || item.chatInfoExtBean.msgType == 3 || item.chatInfoExtBean.msgType  == 6){
                                    data.removeAt(i)
                                }
                            }
                        }

                        // Places the page above what is already loaded.
                        mList.addAll(0, data)
                        if (isFirst) {
                            mAdapter?.notifyDataSetChanged()
                            // A fresh load scrolls to the newest row at the bottom.
                            if (mAdapter != null) findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(
                                mAdapter!!.itemCount - 1
                            )
                        } else {
                            // For example, 10 fetched rows with 2 dropped insert 8 rows at 0..7
                            // and scroll to 7, the last of them, just above the earlier top.
                            mAdapter?.notifyItemRangeInserted(0, data.size)
                            findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(
                                data.size - 1
                            )
                        }
                        // An empty first load gets one local notice row dated now, with sendUserId
                        // -999.
                        if (isFirst && mList.isEmpty()) {
                            val bean = ChatInfoBean()
                            bean.sendTime = System.currentTimeMillis().toCustomFormat(
                                "yyyy-MM-dd HH:mm:ss".getSimpleDateFormat()
                            )
                            bean.content = "请文明聊天，共建绿色生态聊天环境"
                            bean.sendUserId = "-999".toInt()
                            mList.add(bean)
                            notifyDataSetChanged()
                        }
                        // Loading stops when the list is empty, has reached the server total, or
                        // the fetched page was empty. Pull-to-refresh, which loads older pages, is
                        // disabled once that happens.
                        isLastPage = mList.isEmpty() || mList.size >= body.total || fetchedSize == 0
                        // Worked example: with a total of 25 and nothing filtered, the list grows
                        // to 10, then 20, then 25, so the third page sets isLastPage and refresh
                        // turns off. Dropped rows keep mList below the total; in that case an
                        // empty page is what ends loading.
                        findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(!isLastPage)
                    }
                }

                override fun error(errorInfo: String) {
                    // Errors go to errorInfoCommon with srl, which handles the error state and the
                    // spinners.
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChatGroupActivityCustom,
                        errorInfo,
                        findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }
            })
    }

    //视频
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoEventBean) {
        // Recorded or picked video arrives with a duration in milliseconds; for example, 15300
        // becomes 15 s in the message.
        LogUtil.show(
            "===event.path, event.thumbPath, event.duration====" + event.path + "=====" + event.thumbPath + "=========" + event.duration + "=",
            "chat"
        )
        requestSendVideo(event.path,null, event.duration)
    }

    //照片  图片
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TakePhotoEvent) {
        // A photo path from the camera is sent as an image message.
        requestSendImg(event.path)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        // Type 6 inserts an @ mention span. After the next layout pass, the keyboard opens 100 ms
        // later; the listener removes itself first so it runs once.
        when (event.type) {
            6 -> {
                findViewById<MsgEditText>(R.id.chat_edit).addAtSpan(
                    event.ateValue,
                    event.ateName,
                    event.ateId.toString()
                )
                findViewById<MsgEditText>(R.id.chat_edit).viewTreeObserver.addOnGlobalLayoutListener(
                    object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            findViewById<MsgEditText>(R.id.chat_edit).viewTreeObserver.removeOnGlobalLayoutListener(
                                this
                            )
                            findViewById<MsgEditText>(R.id.chat_edit).postDelayed(
                                {
                                    EditTextUtil.showSoft(
                                        mContext,
                                        findViewById<MsgEditText>(R.id.chat_edit)
                                    )
                                },
                                100
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Carries red packet info, an action type and the evenType tag that is compared with the
     * sending screen's hashCode string.
     */
    class SendHongbaoEvent {
        var info: RedPacketInfo? = null
        var type: Int = 0
        var evenType: String = ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //在ui线程执行
    fun eventInfo(infoEvent: MessageEvent) {
        // A deleted conversation closes the screen; any other change reloads the group info.
        if (infoEvent.isDelete) {
            //删除了会话
            this.finish()
        } else {
            //刷新会话
            requestConversationInfo()
        }
    }

    /**
     * 群聊消息 -- 推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //在ui线程执行
    fun eventInfo(infoEvent: WebSocketEvent) {
        // Parses the raw socket message; when no data is found, the event is ignored.
        val data = AppUtil.getWebSocketBean(infoEvent.message)?.data
        if (data != null) {
            LogUtil.show("WebSocketEvent ChatFragmentCustom  推送data.type:${data.pushType}" +
                    "   data.content:${data.content}   data.title:${data.title}", "WebSocketUtil")

            // Only pushType 3 is handled. Messages for other families return early, by comparing
            // familyId as text with conversationId.
            if (data.pushType == 3) {

                /**
                 * 判断是否是 该群 的数据
                 */
                if (data.details.familyId.toString() != conversationId) {
                    return
                }
                val chatInfo = data.details
                chatInfo.id = data.details.id
                chatInfo.msgType = data.details.msgType
                chatInfo.sendUserId = data.details.sendUserId
                chatInfo.sendUserHeadIcon = data.details.sendUserHeadIcon
                chatInfo.sendUserNickname = data.details.sendUserNickname
                chatInfo.content = data.details.content
                chatInfo.sendTime = data.details.sendTime
                chatInfo.isFamily = data.details.isFamily
                chatInfo.familyId = data.details.familyId
                chatInfo.familyName = data.details.familyName
                chatInfo.familyHeadIcon = data.details.familyHeadIcon
                chatInfo.familySendMsgUserNicknameNew = data.details.familySendMsgUserNicknameNew
                // The extension is parsed from the content. When it is null, the row is treated as
                // a plain message and always added.
                chatInfo.chatInfoExtBean = AppUtil.getChatExtBean(chatInfo.content)
                /**
                 * 扩展消息类型为 2、3、6 的，不加入到 消息列表中
                 */
                if (chatInfo.chatInfoExtBean != null) {
                    // Extension types 2, 3 and 6 are left out, matching the history filter.
                    if (chatInfo.chatInfoExtBean?.msgType == 2 ||
                            chatInfo.chatInfoExtBean?.msgType == 3
                            || chatInfo.chatInfoExtBean?.msgType == 6) {
                        // 不加入消息列表
                    } else {
                        // A new message is appended at the bottom and the list scrolls smoothly to
                        // it.
                        mList.add(chatInfo)
                        notifyDataSetChanged()
                        mAdapter?.let {
                            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
                        }
                    }
                } else {
                    mList.add(chatInfo)
                    notifyDataSetChanged()
                    mAdapter?.let {
                        findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
                    }
                }
                // For msgType 5 red-packet messages whose extension type is not 8, a status
                // refresh is requested, using the extension's own chatInfo when it has one.
                if (chatInfo.msgType == 5) {
                    val bean = AppUtil.getChatExtBean(chatInfo.content)
                    if (bean != null && bean.redPacketInfo != null && bean.msgType != 8) {
                        requestUpdateHongbaoStatus(bean.redPacketInfo!!, bean.chatInfo ?: chatInfo)
                    }
                }
                /**
                 * 礼物动画
                 */
                if (AppManager.isForeground(this, javaClass.name) &&
                        (!chatInfo.content.isNullOrEmpty() && chatInfo.msgType == 5)) {
                    chatInfo.chatInfoExtBean = AppUtil.getChatExtBean(chatInfo.content)
                    if (chatInfo.chatInfoExtBean != null && chatInfo.chatInfoExtBean!!.giftInfo != null) {
                        if (chatInfo.chatInfoExtBean!!.giftInfo!!.openGift != null) {
                            loadGiftAnim(chatInfo.chatInfoExtBean!!.giftInfo!!.openGift!!)
                        } else {
                            loadGiftAnim(chatInfo.chatInfoExtBean!!.giftInfo!!)
                        }
                    }
                }
                // Reports the message as read by its id.
                requestSetChatYidu(data.details.id)
            }
        }
    }

    /**
     * 发送礼物消息
     */
    private fun requestSendGiftInfo(giftInfo: GiftListInfoBean.GiftListBean, content: String = "[礼物消息]") {

        // The request callbacks look the optimistic message up again to find its row.
        showEmptyContentView()
        // Builds a msgType 5 row from the current user's id, avatar and name. The gift is wrapped
        // in extension JSON whose content defaults to "[礼物消息]".
        val info = ChatInfoBean()
        info.msgType = 5
        info.sendUserId = getUserId(mContext)
        info.sendUserHeadIcon = getUrl(this)
        info.sendUserNickname = getName(this)

        val extInfo = ChatInfoExtBean()
        extInfo.content = content
        extInfo.giftInfo = giftInfo
        //拼接群聊消息内容
        info.content = AppUtil.toJsonCustom(extInfo)

        info.sendTime = toCustomFormat(System.currentTimeMillis(), getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(info)
        notifyDataSetChanged()
        mAdapter?.let {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }

        // Clearing the input triggers the TextWatcher, which brings back the phrase label.
        findViewById<MsgEditText>(R.id.chat_edit).setText("")


        val body = BaseRequestBody.DeleteChatInfo()
        body.isFamily = "1"
        body.familyId = conversationId
        body.msgType = "${info.msgType}"
        body.content = info.content

        // The request body copies the family flag, id, msgType and JSON content of the row just
        // added.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(body), mContext, this,
                object : HttpObserver<ChatInfoBean>(mContext) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChatGroupActivityCustom, null, 1)
                        val infoBean = t.data
                        // The list may have changed by the time the reply arrives, so the index
                        // is looked up and range-checked before the status is written. Status 0
                        // marks the message as sent, and the server id replaces the local one.
                        val tempAddIndex = mList.indexOf(info)
                        if (tempAddIndex in 0..(mList.size - 1)) {
                            mList[tempAddIndex].messageStatus = 0
                            if (infoBean != null) {
                                mList[tempAddIndex].id = infoBean.id
                            }
                            val adapter = mAdapter
                            adapter?.notifyItemChanged(tempAddIndex)
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ChatGroupActivityCustom, errorInfo, null, 1)
                        val tempAddIndex = mList.indexOf(info)
                        if (tempAddIndex in 0..(mList.size - 1)) {
                            mList[tempAddIndex].messageStatus = 1
                            val adapter = mAdapter
                            adapter?.notifyItemChanged(tempAddIndex)
                        }
                    }
                })
        sendMsgSuccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //在ui线程执行
    fun eventInfo(infoEvent: ChatCallInfoFragment.SendChatInfoEvent) {
        // A finished call arrives as a ready message and is only appended.
        if (infoEvent.data != null) {
            requestSendYinshipin(infoEvent.data!!)
        }
    }

    /**
     * 视频/语音消息   发送成功
     */
    private fun requestSendYinshipin(data: ChatInfoBean) {

        /**
         * 检查是否允许发送消息
         */

        if (!isAllowSendMessage()) return


        // No request is made; the row is shown as given and the list scrolls to it.
        showEmptyContentView()
        mList.add(data)
        notifyDataSetChanged()
        mAdapter?.let {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        sendMsgSuccess()
    }

    // FahongbaoActivity posts ChatActivityCustom's event class, for private and family chats alike.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatActivityCustom.SendHongbaoEvent) {
        // Only the screen whose hashCode string matches reacts, so another open chat screen
        // ignores the event. Type 0 sends the packet with extension msgType 8 and "[红包消息]".
        if (event.evenType == mContext.hashCode().toString()) {
            if (event.info != null) {
                //type==0   发红包
                when (event.type) {
                    0 -> {
                        requestSendHongbao(info = event.info!!, msgType = 8, content = "[红包消息]")
                    }

                }
            }
        }
    }

    /**
     * 发送红包 ，
     */
    private fun requestSendHongbao(info: RedPacketInfo, msgType: Int, content: String, chatInfo: ChatInfoBean? = null) {
        // The outer msgType stays 5, and the extension msgType tells the kinds apart, for example
        // 8 for a new packet. chatInfo is attached when the packet refers to another message.
        if (!isAllowSendMessage()) return

        // The request callbacks look the message up again; only ext types 8 and 9 are appended,
        // so for other types no row is found.
        showEmptyContentView()

        val body = ChatInfoBean()
        body.msgType = 5

        body.sendUserId = getUserId(mContext)
        body.sendUserHeadIcon = getUrl(this)
        body.sendUserNickname = getName(this)


        val extInfo = ChatInfoExtBean()
        extInfo.redPacketInfo = info
        if (chatInfo != null)
            extInfo.chatInfo = chatInfo
        extInfo.msgType = msgType
        extInfo.content = content
        //群聊消息内容
        body.content = AppUtil.toJsonCustom(extInfo)

        // The send time uses the local clock in yyyy-MM-dd HH:mm:ss.
        body.sendTime = toCustomFormat(System.currentTimeMillis(), getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))

        //只有类型 8、9 的消息加入消息列表
        if (msgType == 8 || msgType == 9) {
            mList.add(body)
            notifyDataSetChanged()
            mAdapter?.let {
                findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
            }
        }


        val requestInfo = BaseRequestBody.DeleteChatInfo()
        requestInfo.isFamily = "1"
        requestInfo.familyId = conversationId
        requestInfo.msgType = "${body.msgType}"
        requestInfo.content = body.content

        // The body posts the JSON content under outer msgType 5 for this family.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(requestInfo), mContext, this,
                object : HttpObserver<ChatInfoBean>(mContext) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChatGroupActivityCustom, null, 1)
                        val infoBean = t.data
                        val tempAddIndex = mList.indexOf(body)
                        if (tempAddIndex in 0..(mList.size - 1)) {
                            mList[tempAddIndex].messageStatus = 0
                            if (infoBean != null) {
                                mList[tempAddIndex].id = infoBean.id
                            }
                            val adapter = mAdapter
                            adapter?.notifyItemChanged(tempAddIndex)
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ChatGroupActivityCustom, errorInfo, null, 1)
                        val tempAddIndex = mList.indexOf(body)
                        if (tempAddIndex in 0..(mList.size - 1)) {
                            mList[tempAddIndex].messageStatus = 1
                            val adapter = mAdapter
                            adapter?.notifyItemChanged(tempAddIndex)
                        }
                    }
                })
    }

    /**
     * 领取红包
     */
    private fun requestGetHongbao(info: RedPacketInfo, chatInfo: ChatInfoBean) {
        // Claiming only opens the first tip dialog.
        openHongbaoJinbiDialog()
    }

    //打开余额支付提示框
    private fun openChongzhiJinbiDialog(){
        // Returns while the top-up tip is already showing, so repeat taps open one dialog.
        if (mFragmentChongzhiTip != null && mFragmentChongzhiTip!!.dialog != null && mFragmentChongzhiTip!!.dialog!!.isShowing) return
        LogUtil.show("openChongzhiJinbiDialog","openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        // Confirm opens the list page with 17 and "余额" (balance). onDestroy clears the field so
        // the next call builds a new dialog.
        if(mFragmentChongzhiTip != null) mFragmentChongzhiTip!!.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                //跳转到充值页面
                ViewPagerListActivity.newInstance(mContext,17, "余额")
            }
            override fun onDestroy() {
                mFragmentChongzhiTip = null
            }
        })
        mFragmentChongzhiTip?.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }

    //打开领取红包越大支付提示框
    private fun openHongbaoJinbiDialog(){
        // A new first tip is blocked while either red-packet tip is showing.
        if (mFragmentHongbaoTip != null && mFragmentHongbaoTip!!.dialog != null && mFragmentHongbaoTip!!.dialog!!.isShowing) return
        if (mFragmentHongbaoTip2 != null && mFragmentHongbaoTip2!!.dialog != null && mFragmentHongbaoTip2!!.dialog!!.isShowing) return
        mFragmentHongbaoTip = HongbaoTipDialogFragment.newInstance()
        // Confirm keeps the first dialog's alpha and opens the second tip with 10.00 and type 0.
        if(mFragmentHongbaoTip != null) mFragmentHongbaoTip!!.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mFragmentHongbaoTip?.setClearAlpha(false)
                openHongbaoJinbiDialog2(10.00,0)
            }
            override fun onDestroy() {
                mFragmentHongbaoTip = null
            }
        })
        mFragmentHongbaoTip?.show(mContext.supportFragmentManager, HongbaoTipDialogFragment::class.java.name)
    }

    //打开领取红包越大支付提示框2
    private fun openHongbaoJinbiDialog2(jifenNum:Double,entryType:Int){
        // The entryType parameter shadows the field inside this method. It picks the dialog's
        // variant: 0, 1 or 3 in this class.
        if (mFragmentHongbaoTip2 != null && mFragmentHongbaoTip2!!.dialog != null && mFragmentHongbaoTip2!!.dialog!!.isShowing) return
        mFragmentHongbaoTip2 = HongbaoTipDialogFragment2.newInstance(jifenNum,entryType)
        // The confirm callback is empty; onDestroy clears the field.
        if(mFragmentHongbaoTip2 != null) mFragmentHongbaoTip2!!.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {

            }
            override fun onDestroy() {
                mFragmentHongbaoTip2 = null
            }
        })
        mFragmentHongbaoTip2?.show(mContext.supportFragmentManager, HongbaoTipDialogFragment2::class.java.name)
    }

    //红包转账
    private fun requestUpdateChatContent(transferInfo: RedPacketInfo?, redPacketInfo: RedPacketInfo?, chatInfo: ChatInfoBean?) {
        // Needs at least one info and a chat row. The extension is parsed again from the row, the
        // given infos are merged in, and the JSON is posted to updateChatContent with the row id.
        // Replies are ignored.
        if (transferInfo == null && redPacketInfo == null) {
            return
        }
        if (chatInfo == null) {
            return
        }
        val chatInfoExtBean = AppUtil.getChatExtBean(chatInfo.content)
        if (chatInfoExtBean != null) {
            if (redPacketInfo != null) {
                chatInfoExtBean.redPacketInfo = redPacketInfo
            }
            if (transferInfo != null) {
                chatInfoExtBean.transferInfo = transferInfo
            }
        }
        val deleteChatInfo = DeleteChatInfo().apply {
            id = chatInfo.id.toString()
            content = AppUtil.toJsonCustom(chatInfoExtBean)
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.updateChatContent(deleteChatInfo),
            getMContext() as BaseActivity,
            this,
            object : HttpObserver<ChatInfoBean>(getMContext() as BaseActivity) {
                override fun next(t: BaseResponse<ChatInfoBean?>) {
                }

                override fun error(errorInfo: String) {
                }
            }
        )
    }

    private fun requestSendText(text: String) {
        if (!isAllowSendMessage()) {
            return
        }

        // A sensitive-word match shows a toast and nothing is added or sent.
        if (MinganciUtil.isContainMinganci(getMContext() as Context, text)) {
            getMContext().showToast("含违禁内容请重新输入")
            return
        }
        //添加数据
        val position = mList.size
        showEmptyContentView()
        // A msgType 1 row with the current user's details and the local time is appended before
        // the request.
        val data = ChatInfoBean().apply {
            msgType = 1
            sendUserId = getUserId(getMContext())
            sendUserHeadIcon = getUrl()
            sendUserNickname = getName()
            content = text
            sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        }
        mList.add(data)

        notifyDataSetChanged()
        mAdapter?.apply {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(itemCount - 1)
        }
        // Clearing the input triggers the TextWatcher, restoring the phrase label and hiding
        // fasong_text.
        findViewById<MsgEditText>(R.id.chat_edit).setText("")

        val deleteChatInfo = DeleteChatInfo().apply {
            isFamily = "1"
            familyId = conversationId
            msgType = data.msgType.toString()
            content = data.content
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.sendChatContent(deleteChatInfo),
            getMContext() as BaseActivity,
            this,
            object : HttpObserver<ChatInfoBean>(getMContext() as BaseActivity) {
                override fun next(t: BaseResponse<ChatInfoBean?>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@ChatGroupActivityCustom, null, 1)
                    val chatInfoBean = t.data
                    // The row is looked up again, since rows may have been inserted above it while
                    // the request ran.
                    val position = mList.indexOf(data)
                    if (position < 0 || position > mList.size - 1) {
                        return
                    }
                    mList[position].apply {
                        messageStatus = 0
                        if (chatInfoBean != null) {
                            id = chatInfoBean.id
                        }
                    }
                    mAdapter?.notifyItemChanged(position)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@ChatGroupActivityCustom, errorInfo, null, 1)
                    val position = mList.indexOf(data)
                    if (position < 0 || position > mList.size - 1) {
                        return
                    }
                    mList[position].apply {
                        messageStatus = 1
                    }
                    mAdapter?.notifyItemChanged(position)
                }
            }
        )
        sendMsgSuccess()
    }

    /**
     * Location message: msgType 5 with the address extension and "[位置消息]" text. Reply handling
     * matches text messages, and the edit text is kept.
     */
    private fun requestSendLocation(latitude: Double, longitude: Double, addressInfo: SearchAddressEvent) {
        if (!isAllowSendMessage()) {
            return
        }

        //添加数据
        val position = mList.size
        showEmptyContentView()
        val data = ChatInfoBean().apply {
            msgType = 5
            sendUserId = getUserId(getMContext())
            sendUserHeadIcon = getUrl()
            sendUserNickname = getName()
            content = AppUtil.toJsonCustom(ChatInfoExtBean().apply {
                this.addressInfo = addressInfo
                content = "[位置消息]"
            })
            sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        }
        mList.add(data)

        notifyDataSetChanged()
        mAdapter?.apply {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(itemCount - 1)
        }
        val deleteChatInfo = DeleteChatInfo().apply {
            isFamily = "1"
            familyId = conversationId
            msgType = data.msgType.toString()
            content = data.content
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.sendChatContent(deleteChatInfo),
            getMContext() as BaseActivity,
            this,
            object : HttpObserver<ChatInfoBean>(getMContext() as BaseActivity) {
                override fun next(t: BaseResponse<ChatInfoBean?>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@ChatGroupActivityCustom, null, 1)
                    val chatInfoBean = t.data
                    val position = mList.indexOf(data)
                    if (position < 0 || position > mList.size - 1) {
                        return
                    }
                    mList[position].apply {
                        messageStatus = 0
                        if (chatInfoBean != null) {
                            id = chatInfoBean.id
                        }
                    }
                    mAdapter?.notifyItemChanged(position)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@ChatGroupActivityCustom, errorInfo, null, 1)
                    val position = mList.indexOf(data)
                    if (position < 0 || position > mList.size - 1) {
                        return
                    }
                    mList[position].apply {
                        messageStatus = 1
                    }
                    mAdapter?.notifyItemChanged(position)
                }
            }
        )

        sendMsgSuccess()
    }

    /**
     * Image message. A row with status 2 is added at position, the index it receives, and then the
     * image is uploaded and sent.
     */
    private fun requestSendImg(imgPath: String, isYuantu: Boolean = true) {
        if (!isAllowSendMessage()) {
            return
        }

        if (!isAllowSendImgVod()) {
            return
        }
        showEmptyContentView()

        // mList.size before the add equals the new row's index; with 12 rows, the new row is 12.
        // Later callbacks address the row by this index rather than by indexOf.
        val position = mList.size

        val data = ChatInfoBean().apply {
            msgType = 2
            sendUserId = getUserId(getMContext())
            sendUserHeadIcon = getUrl()
            sendUserNickname = getName()
            content = imgPath
            sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
            messageStatus = 2
        }
        mList.add(data)
        notifyDataSetChanged()
        mAdapter?.apply {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(itemCount - 1)
        }
        uploadPhotoChat(imgPath, position)

        sendMsgSuccess()
    }

    /**
     * 上传图片到聊天
     */
    private fun uploadPhotoChat(imageUrl: String, position: Int) {

        // An empty path goes to requestSendPhoto, which returns at once, so the row stays at
        // status 2.
        if (imageUrl.isEmpty()) {
            requestSendPhoto(imageUrl, position)
            return
        }
        //网络图片直接发送，本地图片先上传到OSS
        if (imageUrl.startsWith("http", true)) {
            requestSendPhoto(imageUrl, position)
        } else {
            OSSUploadUtil.uploadOss(getMContext() as Activity, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize=====", this@ChatGroupActivityCustom)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath=====", this@ChatGroupActivityCustom)
                    // The fileName returned by the upload becomes the message content.
                    requestSendPhoto(fileName, position)
                }

                // A toast is shown and the row is marked as failed.
                override fun onFail() {
                    this@ChatGroupActivityCustom.showToast("上传图片失败")
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }
            })
        }
    }

    /**
     * Posts msgType 2 with the image URL as content. Success writes status 0 and the server id at
     * position; failure writes status 1.
     */
    private fun requestSendPhoto(uploadImgUrl: String, position: Int) {

        if (uploadImgUrl.isEmpty()) {
            return
        }

        val deleteChatInfo = DeleteChatInfo().apply {
            isFamily = "1"
            familyId = conversationId
            msgType = "2"
            content = uploadImgUrl
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.sendChatContent(deleteChatInfo),
            getMContext() as BaseActivity,
            this,
            object : HttpObserver<ChatInfoBean>(getMContext() as BaseActivity) {
                override fun next(t: BaseResponse<ChatInfoBean?>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@ChatGroupActivityCustom, null, 1)
                    val chatInfoBean = t.data
                    if (position < 0 || position > mList.size - 1) {
                        return
                    }
                    mList[position].apply {
                        messageStatus = 0
                        if (chatInfoBean != null) {
                            id = chatInfoBean.id
                        }
                    }
                    mAdapter?.notifyItemChanged(position)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@ChatGroupActivityCustom, errorInfo, null, 1)
                    if (position < 0 || position > mList.size - 1) {
                        return
                    }
                    mList[position].apply {
                        messageStatus = 1
                    }

                    mAdapter?.notifyItemChanged(position)
                    // On failure, the row's content becomes the uploaded URL, so a resend through
                    // requestRetrySendChat posts the URL and not the local path.
                    if (position < 0 || position > mList.size - 1) {
                        return
                    }
                    mList[position].apply {
                        content = uploadImgUrl
                    }
                }
            }
        )
    }

    /**
     * Video message. A status 2 row is added with extension JSON of the local path and whole
     * seconds, then the video is uploaded and sent.
     */
    private fun requestSendVideo(videoPath: String, imgPath: String?, videoLength: Int) {

        if (!isAllowSendMessage()) {
            return
        }

        if (!isAllowSendImgVod()) {
            return
        }
        showEmptyContentView()

        //添加数据
        val position = mList.size

        val data = ChatInfoBean().apply {
            msgType = 3
            sendUserId = getUserId(getMContext())
            sendUserHeadIcon = getUrl()
            sendUserNickname = getName()
            content = AppUtil.toJsonCustom(ChatInfoExtBean().apply {
                content = videoPath
                // Milliseconds become whole seconds; 15300 gives 15.
                seconds = videoLength / 1000
            })
            sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
            messageStatus = 2
        }
        mList.add(data)
        LogUtil.show("====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(data), "环信")
        notifyDataSetChanged()
        mAdapter?.apply {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(itemCount - 1)
        }
        uploadVod(videoPath, position, videoLength)

        sendMsgSuccess()
    }

    /**
     * Same routing as uploadPhotoChat into DIR_VOD. An empty path stops in requestSendVod, and an
     * http URL is sent without uploading.
     */
    private fun uploadVod(imageUrl: String?, position: Int, videoLength: Int) {
        if (imageUrl.isNullOrEmpty()) {
            requestSendVod(imageUrl, position, videoLength)
            return
        }
        if (imageUrl.startsWith("http", true)) {
            requestSendVod(imageUrl, position, videoLength)
        } else {
            OSSUploadUtil.uploadOss(
                mContext as Activity,
                imageUrl,
                Constant.DIR_VOD,
                object :
                    OSSUploadProgressCallback {
                    override
                    fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show("=======current=======${current}===========currentSize======${currentSize}==========totalSize=======${totalSize}=====", this@ChatGroupActivityCustom)
                    }

                    override
                    fun onSuccess(
                        fileName: String,
                        filePath: String
                    ) {
                        LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}=====", this@ChatGroupActivityCustom)
                        requestSendVod(fileName, position, videoLength)
                    }

                    override
                    fun onFail() {
                        // A toast is shown and the item is marked as failed.
                        this@ChatGroupActivityCustom.showToast("上传视频失败")
                        if (position >= 0 && position <= mList.size - 1) {
                            mList[position].messageStatus = 1
                            mAdapter?.notifyItemChanged(position)
                        }
                    }
                }
            )
        }
    }

    /**
     * Wraps the uploaded URL and seconds in extension JSON and posts it as msgType 3.
     */
    private fun requestSendVod(uploadVodUrl: String?, position: Int, videoLength: Int) {
        if (uploadVodUrl.isNullOrEmpty()) return
        val bean = ChatInfoExtBean()
        bean.content = uploadVodUrl
        bean.seconds = videoLength / 1000
        val content = AppUtil.toJsonCustom(bean)
        val deleteChatInfo = BaseRequestBody.DeleteChatInfo()
        deleteChatInfo.isFamily = "1"
        deleteChatInfo.familyId = conversationId
        deleteChatInfo.msgType = "3"
        deleteChatInfo.content = content


        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.sendChatContent(deleteChatInfo),
            mContext,
            this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                override
                fun next(t: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatGroupActivityCustom, null, 1)
                    val data = t.data
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 0
                        if (null != data) {
                            mList[position].id = data.id
                        }
                        mAdapter?.notifyItemChanged(position)
                    }
                }

                override
                fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@ChatGroupActivityCustom,
                        errorInfo, null, 1
                    )
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                    if (position >= 0 && position <= mList.size - 1) {
                        // Failure stores the JSON with the uploaded URL in the row, ready for a
                        // resend.
                        mList[position].content = content
                    }
                }
            })
    }

    /**
     * Voice message. A msgType 4 row is added with extension JSON of the local path and seconds,
     * then the clip is uploaded.
     */
    private fun requestSendVoice(voicePath: String, voiceSeconds: Int) {
        if (!isAllowSendMessage()) return
        showEmptyContentView()
        val size = mList.size
        val data = ChatInfoBean()
        data.msgType = 4
        data.sendUserId = getUserId(mContext)
        data.sendUserHeadIcon = this.getUrl()
        data.sendUserNickname = this.getName()
        val bean = ChatInfoExtBean()
        bean.content = voicePath
        bean.seconds = voiceSeconds
        data.content = AppUtil.toJsonCustom(bean)
        data.sendTime =
            (System.currentTimeMillis()).toCustomFormat(("yyyy-MM-dd HH:mm:ss").getSimpleDateFormat())
        mList.add(data)
        LogUtil.show(
            "====mList.indexOf(data)======setMessageStatusCallback==${(mList.indexOf(data))}",
            "环信"
        )
        notifyDataSetChanged()
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(
                mAdapter!!.itemCount - 1
            )
        }
        // size is the new row's index, taken before the add.
        uploadVoice(voicePath, size, voiceSeconds)
        sendMsgSuccess()
    }

    /**
     * The three-argument call resolves to the nullable overload requestSendVoice(String?, Int,
     * Int), which posts the message, not the two-argument method that adds a row.
     */
    private fun uploadVoice(imageUrl: String?, position: Int, voiceSeconds: Int) {
        if (imageUrl.isNullOrEmpty()) {
            requestSendVoice(imageUrl, position, voiceSeconds)
            return
        }
        if (imageUrl.startsWith("http", true)) {
            requestSendVoice(imageUrl, position, voiceSeconds)
        } else {
            OSSUploadUtil.uploadOss(
                mContext as Activity,
                imageUrl,
                Constant.DIR_AUDIO,
                object :
                    OSSUploadProgressCallback {
                    override
                    fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show("=======current=======${current}===========currentSize======${currentSize}==========totalSize=======${totalSize}=====", this@ChatGroupActivityCustom)
                    }

                    override
                    fun onSuccess(
                        fileName: String,
                        filePath: String
                    ) {
                        LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}=====", this@ChatGroupActivityCustom)
                        requestSendVoice(fileName, position, voiceSeconds)
                    }

                    override
                    fun onFail() {
                        // A failed upload only shows a toast.
                        this@ChatGroupActivityCustom.showToast("上传语音失败")
                    }
                }
            )
        }
    }

    /**
     * Wraps the uploaded URL and seconds in extension JSON and posts it as msgType 4. Success
     * writes status 0 and the id, failure writes status 1 and the uploaded JSON.
     */
    private fun requestSendVoice(uploadVoiceUrl: String?, position: Int, voiceSeconds: Int) {
        if (uploadVoiceUrl.isNullOrEmpty()) return
        val bean = ChatInfoExtBean()
        bean.content = uploadVoiceUrl
        bean.seconds = voiceSeconds
        val content = AppUtil.toJsonCustom(bean)
        val deleteChatInfo = BaseRequestBody.DeleteChatInfo()
        deleteChatInfo.isFamily = "1"
        deleteChatInfo.familyId = conversationId
        deleteChatInfo.msgType = "4"
        deleteChatInfo.content = content

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.sendChatContent(deleteChatInfo),
            mContext,
            this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                override
                fun next(t: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatGroupActivityCustom, null, 1)
                    val data = t.data
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 0
                        if (null != data) {
                            mList[position].id = data.id
                        }
                        mAdapter?.notifyItemChanged(position)
                    }
                }

                override
                fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@ChatGroupActivityCustom,
                        errorInfo, null, 1
                    )
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].content = content
                    }
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun eventInfo(addressEvent: SearchAddressEvent) {
        val addressName = addressEvent.addressName
        val latitude = addressEvent.latitude
        val longitude = addressEvent.longitude
        val address = addressEvent.address
        val province = addressEvent.addressProvince
        city = addressEvent.addressCity ?: ""
        val area = addressEvent.addressArea

        requestSendLocation(latitude, longitude, addressEvent)
    }

    /**
     * Always throws an Exception with the message and never returns.
     */
    @Throws(Exception::class)
    private fun error(message: String): Throwable {
        throw Exception(message)
    }

    override
    /**
     * Results without data are ignored. Only RESULT_OK is handled, split by request code.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null == data) return
        if (resultCode == RESULT_OK) {
            // 188: images or videos picked for sending
            if (requestCode == 188) {
                // obtainMultipleResult lists the picked media. Images send compressPath when
                // compressed, otherwise path. Videos do the same and read their duration from the
                // file, which requestSendVideo treats as milliseconds.
                val selectList = data.let { PictureSelector.obtainMultipleResult(data) }
                for (localMedia in selectList) {
                    if (localMedia.pictureType.contains("image", true)) {
                        requestSendImg(
                            if (localMedia.isCompressed) localMedia.compressPath else localMedia.path
                        )
                    } else if (localMedia.pictureType.contains("video", true)) {
                        val videoPath =
                            if (localMedia.isCompressed) localMedia.compressPath else localMedia.path
                        requestSendVideo(
                            videoPath, null,
                            AppUtil.getLocalVideoDuration(videoPath)
                        )
                    }
                }
            } else if (requestCode == requestCodeHeader) {
                val selectList = data.let { PictureSelector.obtainMultipleResult(data) }
                for (localMedia in selectList) {
                    if (localMedia.pictureType.contains("image", true)) {
                        val cutPath = if (localMedia.isCut) localMedia.cutPath else localMedia.path
                        uploadPhoto(cutPath)
                    }
                }
            }
        }
    }

    /**
     * Shows the loading dialog. An http URL goes straight to requestUpdateHeadIcon; a local file
     * is first uploaded to DIR_IMG, and failure hides the loading dialog with a toast.
     */
    private fun uploadPhoto(imageUrl: String) {
        showDialogLoading(true)
        if (imageUrl.startsWith("http", true)) {
            requestUpdateHeadIcon(imageUrl)
        } else {
            OSSUploadUtil.uploadOss(
                mContext as Activity,
                imageUrl,
                Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override
                    fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show(
                            "=======current=======${current}===========currentSize======${currentSize}==========totalSize=======${totalSize}========${Thread.currentThread().name}",
                            this@ChatGroupActivityCustom
                        )
                    }

                    override
                    fun onSuccess(
                        fileName: String,
                        filePath: String
                    ) {
                        LogUtil.show(
                            "====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}",
                            this@ChatGroupActivityCustom
                        )
                        requestUpdateHeadIcon(fileName)
                    }

                    override
                    fun onFail() {
                        LogUtil.show(
                            "========${Thread.currentThread().name}",
                            this@ChatGroupActivityCustom
                        )
                        this@ChatGroupActivityCustom.showDialogLoading(false)
                        this@ChatGroupActivityCustom.showToast("上传图片失败")
                    }
                }
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chat_group
    }

    /**
     * Returns false, the value the base class reads through isDestroyActOnPause.
     */
    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    /**
     * Video-only picker with multiple selection (mode 2), no camera or crop, results returned with
     * code 188. It asks for storage permissions, and a denial shows the permission dialog.
     */
    private fun initVodSelector( ) {
        ModuleUtil.requestPermissions(
            mContext,
            object : BasePermission {
                override fun grantPermission(name: String) {
                    PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_QQ_style)//主题样式设置
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(3)// 每行显示个数
                        .selectionMode( 2)// 多选 or 单选
                        .isCamera( false)// 是否显示拍照按钮
                        .isGif( true)// 是否显示gif图片
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)//是否裁剪
                        .compress(false)// 是否压缩
                        .synOrAsy( true)//同步true或异步false 压缩 默认同步
                        .videoMaxSize(100)//显示多少M以内的视频or音频也可适用
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult( 188);//结果回调onActivityResult code
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override  fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            "发送视频，需要访问 \"手机存储权限\"",
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Image picker allowing up to 9 images, returned with code 188 to the same handling as the
     * combined picker.
     */
    private fun initPictureSelector( ) {
        ModuleUtil.requestPermissions(
            mContext,
            object : BasePermission {
                override fun grantPermission(name: String) {
                    PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)//主题样式设置
                        .maxSelectNum(9)// 最大图片选择数量 int
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(3)// 每行显示个数
                        .selectionMode( 2)// 多选 or 单选
                        .isCamera( false)// 是否显示拍照按钮
                        .isGif( true)// 是否显示gif图片
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)//是否裁剪
                        .compress(false)// 是否压缩
                        .synOrAsy( true)//同步true或异步false 压缩 默认同步
                        .videoMaxSize(100)//显示多少M以内的视频or音频也可适用
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult( 188);//结果回调onActivityResult code
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override  fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            "发送图片，需要访问 \"手机存储权限\"",
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Single-choice image picker (mode 1) with the camera, free-style cropping and no GIFs.
     * Results return with the given requestCode.
     */
    private fun initPictureSelectorHeader(requestCode:Int) {
        ModuleUtil.requestPermissions(
            mContext,
            object : BasePermission {
                override fun grantPermission(name: String) {
                    PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofImage())                 //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_QQ_style)   //主题
                        .selectionMode(1)
                        .previewImage(true)// 是否可预览图片
                        .imageSpanCount(3)// 每行图片个数
                        .isCamera(true)
                        .isGif(false)
                        .isZoomAnim(true)              //图片点击缩放效果
                        .enableCrop(true)           //是否裁剪
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)             //是否隐藏裁剪模板，true则显示
                        .showCropGrid(false)
                        .compress(false)               //是否压缩
                        .synOrAsy(true)    //同步or异步压缩检测
                        .minimumCompressSize(100)
                        .forResult(requestCode)
                }


                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override  fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            "发送图片，需要访问 \"手机存储权限\"",
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )

    }

    /**
     * Picker for images and videos, up to 9 items, returned with code 188. The add button and the
     * gallery tiles use it.
     */
    private fun initBothSelector( ) {
        ModuleUtil.requestPermissions(
            mContext,
            object : BasePermission {
                override fun grantPermission(name: String) {
                    PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_QQ_style)//主题样式设置
                        .maxSelectNum(9)// 最大图片选择数量 int
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(3)// 每行显示个数
                        .selectionMode( 2)// 多选 or 单选
                        .isCamera( false)// 是否显示拍照按钮
                        .isGif( true)// 是否显示gif图片
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)//是否裁剪
                        .compress(false)// 是否压缩
                        .synOrAsy( true)//同步true或异步false 压缩 默认同步
                        .videoMaxSize(100)//显示多少M以内的视频or音频也可适用
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult( 188);//结果回调onActivityResult code
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override  fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            "发送图片和视频，需要访问 \"手机存储权限\"",
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Sets up the horizontal quick-phrase row. A tap sends the phrase name as text after the guard
     * and fast-tap checks, and changeDuration 0 removes the change fade.
     */
    private fun initMainChangyongyuRecyclerAdapter(
        recyclerView: RecyclerView,
        list_info: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false)

        val adapter = MainChangyongyuAdapter(list_info)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (isNeedRenzheng()) {//未认证提示
                    return
                }
                if (AppUtil.isFastClick()) return

                val homeDto = list_info[position]
                requestSendText(homeDto.name)
            }
        })

        val linearLayoutManager = LinearLayoutManager(getMContext())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        val animator = recyclerView.itemAnimator
        if (animator != null) {
            //取消动画
            animator.changeDuration = 0
        }
        recyclerView.layoutManager=linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Returns false, so every guard on it in this class lets the action through.
     */
    private fun isNeedRenzheng():Boolean {



        return false
    }

    /**
     * isKefu and isKefuSelf both return false, so the service-chat branches never run here.
     */
    private fun isKefu(): Boolean {
        return false
    }

    private fun isKefuSelf(): Boolean {
        return false
    }

    /**
     * Returns true, so no send path in this class is blocked by it.
     */
    private fun isAllowSendMessage(): Boolean {
        return true
    }

    /**
     * Returns true, so image and video sends go ahead.
     */
    private fun isAllowSendImgVod(): Boolean {
        return true
    }

    private fun onInitViewClick(view: View) {
    }

    private fun requestSetChatYidu(id: Int) {
    }

    private fun requestUpdateHeadIcon(headIcon: String) {
    }

    private fun requestUpdateHongbaoStatus(
        redPacketInfo: RedPacketInfo?,
        chatInfo: ChatInfoBean?,
        isFromGetHongbao: Boolean = false
    ) {
    }

    private fun sendMsgSuccess() {

    }

    /**
     * Turns the view that shows [drawable] (its Drawable.Callback) from one angle to the other:
     * type 1 sets the end angle at once, other types animate it.
     */
    private fun animatorRotation(drawable: Drawable?, fromDegrees: Int, toDegrees: Int, type: Int): ObjectAnimator {
        // ImageView registers itself as its drawable's Drawable.Callback, so the callback is the
        // view to rotate. A null drawable or a callback that is not a View gives a null target,
        // which showDrawable skips.
        val animator = ObjectAnimator.ofFloat(drawable?.callback as? View, View.ROTATION, fromDegrees.toFloat(), toDegrees.toFloat())
        // For example, type 2 turns the view over 200 ms.
        animator.duration = if (type == 1) 0L else 200L
        return animator
    }

    private fun ObjectAnimator.showDrawable() {
        // Shows the target view before starting, so a hidden arrow becomes visible as it turns.
        val view = target as? View ?: return
        view.visibility = View.VISIBLE
        start()
    }

    /**
     * Marks the emoji and add buttons as selected or not, as the panels they open show or hide.
     */
    private fun setOrientationSelect(isSelect: Boolean) {
        // Both buttons follow one flag; the list-touch handler passes false.
        jianpan_emoji_img.isSelected = isSelect
        add_img.isSelected = isSelect
    }

    /**
     * The companion keeps the id of the open conversation in conversationId_obj. newInstance and
     * onNewIntent set it.
     */
    companion object {

        // 当前打开的会话id
        private var conversationId_obj = ""

        fun getConversationId() = conversationId
        val conversationId: String
            @JvmName("conversationIdValue") get() {

                return conversationId_obj
            }

        /**
         * Starts the screen after the login check. A null, empty or "0" id shows "家族不存在" (family
         * does not exist) and stops. The id is stored in the companion before the activity starts.
         */
        fun newInstance(
            mContext: Activity,
            toUserName: String?,
            conversationId: String?,
            entryType: Int = 0
        ) {
            if (!isNoLoginToLogin(mContext)) return
            if (conversationId.isNullOrEmpty() || (conversationId == "0")) {
                showToast(mContext, "家族不存在")
                return
            }

            conversationId_obj = conversationId ?: ""
            var intent = Intent(mContext, ChatGroupActivityCustom::class.java)
                .putExtra("nameTitle", toUserName ?: "")
                .putExtra("conversationId", conversationId ?: "")
                .putExtra("entryType", entryType)

            mContext.startActivity(intent)

        }
    }
}
