package pririzo.hzy.app.custom

import android.Manifest
import android.app.Activity
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.util.ModuleUtil

/**
 * The click handlers take the activity as an explicit chat parameter and reach every view through
 * findViewById on it.
 */
class ChatGroupActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    private var mFragment : EmojiFragment? = null
    private var conversationId: String = ""

    // Toggles the "add" panel; closing it brings the soft keyboard back
    private fun onAddImgClick(chat: ChatGroupActivityCustom, v: View) {
        chat.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        chat.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
        chat.isShowFasongText()
        if (chat.findViewById<ImageButton>(R.id.add_img).isSelected) {
            chat.findViewById<ImageButton>(R.id.add_img).isSelected = false
            chat.setHeightEmoji()
            // The panel is hidden only after 300 ms, so it keeps its space while the soft keyboard
            // opens; INVISIBLE, unlike GONE, keeps that space reserved in the layout.
            chat.findViewById<FrameLayout>(R.id.flAction).postDelayed({
                chat.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
            }, 300)
            EditTextUtil.showSoft(chat.mContext, chat.findViewById<MsgEditText>(R.id.chat_edit))
        } else {
            chat.findViewById<ImageButton>(R.id.add_img).isSelected = true
            chat.setHeightEmoji()
            chat.findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE
            AppUtil.hideInput(chat)
            // The add and emoji panels share flAction and mFragment. The add panel shows the
            // shipin layout, while the emoji panel removes it. If mFragment is null, the panel
            // opens with unchanged content.
            if (chat.mFragment?.getShipinVisibility() != View.VISIBLE) {
                chat.mFragment?.setShiPinLayoutVisible()
            }
        }
    }
    // Toggles the emoji panel; closing it brings the soft keyboard back
    private fun onEmojiImgClick(chat: ChatGroupActivityCustom, v: View) {
        // The other panel buttons are cleared first, so at most one of yuyin, emoji or add stays
        // selected.
        chat.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        chat.isShowFasongText()
        chat.findViewById<ImageButton>(R.id.add_img).isSelected = false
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
    private fun onYuyinImgClick(chat: ChatGroupActivityCustom, v: View) {
        if (chat.isNeedRenzheng()){
            return
        }
        ModuleUtil.requestPermissions(chat.mContext, object : BasePermission() {
            // The input bar switches to voice only inside this callback, so nothing changes until
            // the RECORD_AUDIO request completes.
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
    private fun onShowInputClick(chat: ChatGroupActivityCustom, v: View) {
        if (AppUtil.isFastClick()) { return }
        chat.findViewById<TextViewApp>(R.id.lianxi_kefu_tip_text).visibility = View.GONE
        chat.findViewById<LinearLayout>(R.id.pinglun_text_layout).visibility = View.VISIBLE
        chat.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        chat.findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.GONE
        chat.findViewById<MsgEditText>(R.id.chat_edit).visibility = View.VISIBLE
        chat.findViewById<LinearLayout>(R.id.chat_edit_layout).visibility = View.VISIBLE
        chat.setHeightEmoji()
        // The 300 ms delay matches onAddImgClick and onEmojiImgClick, so the panel hides the same
        // way on every path that brings the keyboard back.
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
        // An open panel is left as it is. When the panel is INVISIBLE or GONE, it is collapsed to
        // GONE and the bar is reset, so it takes no space on return.
        if (chat.findViewById<FrameLayout>(R.id.flAction).visibility != View.VISIBLE) {
            chat.findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            chat.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            chat.findViewById<ImageButton>(R.id.add_img).isSelected = false
            chat.findViewById<TextViewApp>(R.id.changyuyu_text).text = if (chat.findViewById<MsgEditText>(R.id.chat_edit).text?.toString().isNullOrEmpty()) "常用语"else "发送"
            chat.findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
            chat.findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
            chat.findViewById<TextViewApp>(R.id.fasong_text).visibility = if (chat.findViewById<MsgEditText>(R.id.chat_edit).text?.toString().isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        ChatGroupSettingActivityCustom.newInstance(chat.mContext, chat.conversationId)
    }
    /**
     * Refresh and load-more make the same call with the same argument.
     */
    private fun onRefreshList(chat: ChatGroupActivityCustom, it: RefreshLayout) {
        chat.requestChatList(false)
    }
    private fun onLoadMoreList(chat: ChatGroupActivityCustom, it: RefreshLayout) {
        chat.requestChatList(false)
    }
    /**
     * The same guard order is used in onChangyongyuTextClick and onFasongClick: fast click,
     * isNeedRenzheng, empty text, digit check, then send. Change all three together.
     */
    private fun onSendClick(chat: ChatGroupActivityCustom, v: View) {
        if (AppUtil.isFastClick()) { return }
        if (chat.isNeedRenzheng()){
            return
        }
        // This check comes after the isNeedRenzheng check, so that check runs even when the input
        // is empty.
        if (TextUtils.isEmpty(chat.findViewById<MsgEditText>(R.id.chat_edit).text.toString())) {
            chat.showToast(chat.getString(R.string.chat_fasong_tip_text))
            return
        }
        // A true result blocks sending. The toast says that runs of four or more digits in a row
        // are not allowed, and the text stays in the edit box.
        if (AppUtil.setMatchContentLimitNum(chat.mContext, chat.findViewById<MsgEditText>(R.id.chat_edit).text, chat.findViewById<MsgEditText>(R.id.chat_edit).editableText, R.color.red_f0)) {
            (chat.mContext as Activity).showToast("不允许连续出现4位及以上数字，请修改")
            return
        }
        chat.requestSendText(chat.findViewById<MsgEditText>(R.id.chat_edit).text.toString())
    }
    
    /**
     * Returning false leaves the event unconsumed, so the edit text still gets its own touch
     * handling after focus is cleared.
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
        // The label is compared as text, so it must match exactly the strings set in
        // onSettingClick: "常用语" opens the phrase panel and any other label sends.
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
            // The fast-click guard covers only the send branch. Opening the phrase panel is not
            // debounced.
            if (AppUtil.isFastClick()) { return }
            if (chat.isNeedRenzheng()){
                return
            }
            if (TextUtils.isEmpty(chat.findViewById<MsgEditText>(R.id.chat_edit).text.toString())) {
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
    private fun onFasongClick(chat: ChatGroupActivityCustom, v: View) {
        if (AppUtil.isFastClick()) { return }
        if (chat.isNeedRenzheng()){
            return
        }
        if (TextUtils.isEmpty(chat.findViewById<MsgEditText>(R.id.chat_edit).text.toString())) {
            chat.showToast(chat.getString(R.string.chat_fasong_tip_text))
            return
        }
        if (AppUtil.setMatchContentLimitNum(chat.mContext, chat.findViewById<MsgEditText>(R.id.chat_edit).text, chat.findViewById<MsgEditText>(R.id.chat_edit).editableText, R.color.red_f0)) {
            (chat.mContext as Activity).showToast("不允许连续出现4位及以上数字，请修改")
            return
        }
        chat.requestSendText(chat.findViewById<MsgEditText>(R.id.chat_edit).text.toString())
    }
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
}
