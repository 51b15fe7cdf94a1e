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

class ChatActivityCustom : AppBaseActivity(),
        KeyboardHeightProvider.KeyboardHeightObserver {

    /**
     * Kept in step with conversationId_obj whenever a new conversation is opened via onNewIntent.
     */
    var conversationId = ""
    private var toUserName = ""
    private var toUserHeadIcon = ""
    private var city = ""
    val mList = ArrayList<ChatInfoBean>()
    private val mListChangyongyu = ArrayList<KindInfoBean>()
    var mAdapter: ChatRecyclerAdapterCustom? = null
    private var mAdapterChangyongyu: BaseRecyclerAdapter<KindInfoBean>? = null
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    var toUserInfo: PersonInfoBean? = null

    private var mFragment: EmojiFragment? = null
    private var mFragmentHongbaoTip: HongbaoTipDialogFragment? = null
    private var mFragmentHongbaoTip2: HongbaoTipDialogFragment2? = null
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    private var manager: MediaManager? = null//音阅相关
    private val requestCodeHeader = 48

    var isFriend = 0
    var isShield = 0
    private var isLimitChat = 0
    private var chatRecyclerData: ChatRecyclerDataCustom? = null
    private var videoMinutesGold: Double = 0.00
    private var voiceMinutesGold: Double = 0.00
    private var isShowKeyBoard: Boolean = false
    private var widthText = 0
    private var entryType = 0

    private var isFirstResume = true

    companion object {
        const val ENTRY_TYPE_WENZILIAO = 1 // 文字聊模块进入
        const val ENTRY_TYPE_SONGLIWU = 2 // 送礼物模块进入

        var conversationId_obj = ""

    }

    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        // Adjust view depending on the keyboard visibility/height.
        LogUtil.show("=====onKeyboardHeightChanged===height=======$height=isShow==$isShow", "height")
        // Recorded for other handlers that need to know whether the keyboard is currently up.
        isShowKeyBoard = isShow
        if (isShow) {
            // The measured height is stored so setHeightEmoji and setHeightEmojiInit can size
            // flAction to match the keyboard.
            StringUtil.setKeyboardHeight(height)
            setHeightEmoji()
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false
            findViewById<ImageButton>(R.id.yuyin_img).isSelected = false

            isShowFasongText()
        } else {
            // When the keyboard closes, flAction is collapsed only if it was holding space
            // (INVISIBLE) or already hidden. An open emoji or add panel (VISIBLE) is left in place
            // so it stays where the keyboard was.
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
     * Switches the input bar to text mode. fasong_text is shown only when chat_edit has text, and
     * changyuyu_text then reads "发送" instead of "常用语".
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

    internal fun setHeightEmoji() {
        val emojiHeight = StringUtil.getKeyBoardHeight()
        // Zero means no keyboard height has been recorded yet, so the panel keeps its current
        // height.
        if (emojiHeight != 0) {
            // INVISIBLE keeps flAction's height in the layout, so the space the keyboard covered
            // stays reserved while no panel is drawn.
            findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
            val lp = findViewById<FrameLayout>(R.id.flAction).layoutParams
            lp.height = emojiHeight
            findViewById<FrameLayout>(R.id.flAction).layoutParams = lp
        }
    }

    /**
     * Same sizing as setHeightEmoji, but GONE, so the resized panel takes no room until it is
     * opened.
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

    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)
        // Same collapse as when the keyboard hides. An open panel stays VISIBLE; otherwise the bar
        // returns to its idle text state.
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
        // Audio playback is paused when the screen is no longer in front.
        manager?.pause()
        cancelNotify()
        destroyActOnPause()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.show("onNewIntent","onNewIntent")
        if (intent != null) {
            // The intent is ignored unless all three extras are present.
            if (intent.hasExtra("conversationId") && intent.hasExtra("nameTitle") && intent.hasExtra("entryType")) {
                // A null conversation id becomes "0", which then differs from any real current id
                // and triggers a reload.
                val conversationIdLocal = intent.getStringExtra("conversationId") ?: "0"

                val nameTitle = intent.getStringExtra("nameTitle") ?: ""
                entryType = intent.getIntExtra("entryType", entryType)
                // Only a different conversation reloads the header and message list. The
                // entry-type action below runs even when the id is unchanged.
                if (conversationIdLocal != conversationId) {
                    // The companion copy and the instance field are set together so both always
                    // name the same conversation.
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
        // After 300 ms the panel is made INVISIBLE at keyboard height and the soft keyboard is
        // requested for chat_edit.
        findViewById<FrameLayout>(R.id.flAction).postDelayed({
            findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
            EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.chat_edit))
        }, 300)
        isShowFasongText()
    }

    private fun loadGiftAnim(info: GiftListInfoBean.GiftListBean) {
        // No gift animation plays when getPingbiLiwuTip returns true. When mp4Url is set it is
        // used; otherwise gifUrl is used.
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
}
