package pririzo.hzy.app.custom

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

class ChatGroupActivityCustom :
    AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    private val mList = ArrayList<ChatInfoBean>()
    private var mAdapter: ChatRecyclerAdapterCustom? = null
    private var chatRecyclerData: ChatRecyclerDataCustom? = null
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    private var mAdapterChangyongyu: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mFragment: EmojiFragment? = null
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    private var mFragmentHongbaoTip: HongbaoTipDialogFragment? = null
    private var mFragmentHongbaoTip2: HongbaoTipDialogFragment2? = null
    private var manager: MediaManager? = null
    private var widthText = 0
    private var city = ""
    private val requestCodeHeader = 48
    private val mListChangyongyu = ArrayList<KindInfoBean>()

    /**
     * Every keyboard show stores its height, so the action panel can be sized to match it and the
     * input row does not jump when switching between the keyboard and the panel.
     */
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("=====onKeyboardHeightChanged===height=======$height=isShow==$isShow", "height")
        isShowKeyBoard = isShow
        if (isShowKeyBoard) {
            // This must run before setHeightEmoji, which reads the stored height back.
            StringUtil.setKeyboardHeight(height)
            // The panel becomes INVISIBLE rather than GONE, so its space stays reserved under the
            // keyboard.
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

        }
    }

    private var isShowKeyBoard = false
    /**
     * The first label shows while the input is empty and the second otherwise. The send text is
     * visible only when there is input.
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
     * The panel is left INVISIBLE so it keeps its keyboard-sized slot. setHeightEmojiInit makes it
     * GONE instead.
     */
    internal fun setHeightEmoji() {
        val heightNow = StringUtil.getKeyBoardHeight()

        // A height of 0 means no keyboard has been measured yet, so the panel keeps its current
        // size.
        if (heightNow == 0) {
            return
        }
        findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).visibility = View.INVISIBLE
        val parent = findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).layoutParams
        parent.height = heightNow
        // The params are assigned back because setLayoutParams triggers the re-layout. Changing
        // height alone would not.
        findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).layoutParams = parent
    }

    private fun setHeightEmojiInit() {
        val heightNow = StringUtil.getKeyBoardHeight()
        if (heightNow == 0) return
        findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).visibility = View.GONE
        val parent = findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).layoutParams
        parent.height = heightNow
        findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).layoutParams = parent
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden on pause, so the keyboard-hidden callback may run the same panel
        // reset.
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
        // Playback is paused, not released, so it can resume with the activity.
        if (manager != null) {
            manager!!.pause()
        }

        cancelNotify()
        destroyActOnPause()
    }

    private var toUserHeadIcon = ""
    private var toUserName = ""
    private var conversationId = ""

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.show("onNewIntent", "onNewIntent")
        // A reload happens only when all three extras are present. Otherwise the intent is
        // ignored.
        if (intent != null && intent.hasExtra("conversationId") && intent.hasExtra("nameTitle") && intent.hasExtra("entryType")) {
            // A null conversation id becomes "0", which still counts as a change unless the
            // current id is also "0".
            var conversationCheck = intent.getStringExtra("conversationId") ?: "0"
            var nameTitle = intent.getStringExtra("nameTitle") ?: ""
            // entryType is taken from the new intent even when the conversation stays the same.
            // The current value is the default if the extra is unreadable.
            entryType= intent.getIntExtra("entryType",entryType)
            // Info and the chat list are reloaded only when the conversation differs, so
            // re-opening the same chat keeps the list as is.
            if (conversationCheck != conversationId) {
                // The shared id is updated before the requests start, so other code reading it
                // sees the new conversation.
                conversationId_obj = conversationCheck
                conversationId = conversationCheck
                toUserName = nameTitle
                showEmptyLoading()
                requestConversationInfo()
                requestChatList(true)
            }
        }
    }

    private var isFirstResume = true

    companion object {
        /**
         * This is shared by all instances of the activity and holds the id last set in
         * onNewIntent.
         */
        var conversationId_obj=""
    }

    private  var entryType=0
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
            // INVISIBLE keeps the panel height while the keyboard opens over it.
            findViewById<FrameLayout>(pririzo.hzy.app.R.id.flAction).visibility = View.INVISIBLE
            var  editText = findViewById<MsgEditText>(pririzo.hzy.app.R.id.chat_edit)
            EditTextUtil.showSoft(mContext, editText)
        }, 300)
        isShowFasongText()
    }

    private fun loadGiftAnim(info: GiftListInfoBean.GiftListBean) {
        // Nothing plays when the stored flag returned by getPingbiLiwuTip is set.
        if (!getPingbiLiwuTip(mContext)) {
            // An MP4 animation is preferred. The GIF is used only when there is no MP4 URL.
            if (!info.mp4Url.isNullOrEmpty()) {
                ModuleUtil.loadGiftAnimationMp4(mContext, info.mp4Url, "", null, findViewById<FrameLayout>(pririzo.hzy.app.R.id.root_layout_parent))
            } else {
                ModuleUtil.loadGiftAnimation(mContext, info.gifUrl, "", null, findViewById<FrameLayout>(pririzo.hzy.app.R.id.root_layout_parent))

            }
        }


    }
}
