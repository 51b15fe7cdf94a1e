package pririzo.hzy.app.custom

import android.text.TextUtils
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.mine.UserInfoActivity

class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    var conversationId: String = ""

    private var mFragment: EmojiFragment? = null

    private fun onAddClick(v: android.view.View) {
        findViewById<android.widget.ImageButton>(R.id.yuyin_img).isSelected = false
        findViewById<android.widget.ImageButton>(R.id.jianpan_emoji_img).isSelected = false
        isShowFasongText()
        // The selected state of add_img records whether the add panel is open; a second click
        // closes it and brings the keyboard back.
        if (findViewById<android.widget.ImageButton>(R.id.add_img).isSelected) {
            findViewById<android.widget.ImageButton>(R.id.add_img).isSelected = false
            setHeightEmoji()
            // The panel stays visible for 300 ms while the soft keyboard opens, then turns
            // invisible rather than gone, so its space is kept.
            findViewById<android.widget.FrameLayout>(R.id.flAction).postDelayed({ hideFlActionLater() }, 300)
            hzy.app.networklibrary.util.EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.chat_edit))
        } else {
            findViewById<android.widget.ImageButton>(R.id.add_img).isSelected = true
            setHeightEmoji()
            findViewById<android.widget.FrameLayout>(R.id.flAction).visibility = android.view.View.VISIBLE
            hzy.app.networklibrary.util.AppUtil.hideInput(this)
            // Only switches the fragment to its video layout when that layout is not already
            // visible.
            if (mFragment?.shipinVisibility != android.view.View.VISIBLE) {
                mFragment?.setShiPinLayoutVisible()
            }
        }
    }

    // Makes the action panel invisible while it keeps its space in the layout.
    private fun hideFlActionLater() {
        findViewById<android.widget.FrameLayout>(R.id.flAction).visibility = android.view.View.INVISIBLE
    }

    private fun onEmojiClick(v: android.view.View) {
        findViewById<android.widget.ImageButton>(R.id.yuyin_img).isSelected = false
        isShowFasongText()
        findViewById<android.widget.ImageButton>(R.id.add_img).isSelected = false
        // Same toggle as onAddClick, keyed on the emoji button's selected state; opening hides the
        // video layout in the fragment.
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

    private fun onVoiceClick(v: android.view.View) {
        // Returns before any permission prompt when isNeedRenzheng is true.
        if (isNeedRenzheng()) return
        // The switch to voice mode happens inside the permission callback, not straight after this
        // call.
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

    private fun onTextInputClick(v: android.view.View) {
        if (hzy.app.networklibrary.util.AppUtil.isFastClick()) return
        findViewById<TextViewApp>(R.id.lianxi_kefu_tip_text).visibility = android.view.View.GONE
        findViewById<android.widget.LinearLayout>(R.id.pinglun_text_layout).visibility = android.view.View.VISIBLE
        findViewById<android.widget.ImageButton>(R.id.yuyin_img).isSelected = false
        findViewById<AudioRecorderButton>(R.id.voice_text).visibility = android.view.View.GONE
        findViewById<MsgEditText>(R.id.chat_edit).visibility = android.view.View.VISIBLE
        findViewById<android.widget.LinearLayout>(R.id.chat_edit_layout).visibility = android.view.View.VISIBLE
        setHeightEmoji()
        // Leaving voice mode restores the edit row, then hides the action panel after the keyboard
        // delay.
        findViewById<android.widget.FrameLayout>(R.id.flAction).postDelayed({ hideFlActionLater() }, 300)
        hzy.app.networklibrary.util.EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.chat_edit))
        isShowFasongText()
    }

    private fun onConversationIconClick(v: android.view.View) {
        if (hzy.app.networklibrary.util.AppUtil.isFastClick()) return
        hzy.app.networklibrary.util.AppUtil.hideInput(this)
        // Icon and label state is reset only when the action panel is not already visible; an open
        // panel is left as it is before opening the profile.
        if (findViewById<android.widget.FrameLayout>(R.id.flAction).visibility != android.view.View.VISIBLE) {
            findViewById<android.widget.FrameLayout>(R.id.flAction).visibility = android.view.View.GONE
            findViewById<android.widget.ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<android.widget.ImageButton>(R.id.add_img).isSelected = false
            // A local named findViewById holds the edit text; the calls below with type arguments
            // still resolve to the activity method, not to this value.
            val findViewById = findViewById<MsgEditText>(R.id.chat_edit).text
            // Null or empty input shows the phrases label and hides the send text; any typed text
            // switches the label to send and shows the send text.
            findViewById<TextViewApp>(R.id.changyuyu_text).text = if (findViewById == null || findViewById.isEmpty()) "常用语" else "发送"
            findViewById<TextViewApp>(R.id.changyuyu_text).visibility = android.view.View.VISIBLE
            findViewById<android.widget.ImageView>(R.id.changyongyu_tip_img).visibility = android.view.View.GONE
            findViewById<TextViewApp>(R.id.fasong_text).visibility = if (findViewById == null || findViewById.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        }
        // Throws NumberFormatException when conversationId is still the empty default or is not
        // numeric, so it must hold a numeric id before this click.
        UserInfoActivity.newInstance(mContext, conversationId.toInt())
    }

    private fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        requestChatList(false)
    }

    private fun onLoadMore(refreshlayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        requestChatList(false)
    }

    /**
     * onSendClick, onSendTextClick and the send branch of onChangyongyuOrSendClick run the same
     * checks in the same order; keep them in step.
     */
    private fun onSendClick(v: android.view.View) {
        if (hzy.app.networklibrary.util.AppUtil.isFastClick()) return
        if (isNeedRenzheng()) return
        // TextUtils.isEmpty only checks for length zero, so whitespace-only text passes and is
        // sent.
        if (TextUtils.isEmpty(findViewById<MsgEditText>(R.id.chat_edit).text.toString())) {
            showToast(getString(R.string.chat_fasong_tip_text))
            return
        }
        // A true result blocks sending; the toast says runs of four or more consecutive digits are
        // not allowed.
        if (hzy.app.networklibrary.util.AppUtil.setMatchContentLimitNum(mContext, findViewById<MsgEditText>(R.id.chat_edit).text, findViewById<MsgEditText>(R.id.chat_edit).editableText, R.color.red_f0)) {
            mContext.showToast("不允许连续出现4位及以上数字，请修改")
            return
        }
        requestSendText(findViewById<MsgEditText>(R.id.chat_edit).text.toString())
    }

    private fun onChatEditTouch(v: android.view.View, event: android.view.MotionEvent): Boolean {
        if (event.action == android.view.MotionEvent.ACTION_DOWN) {
            // Focus is cleared before showing the keyboard, and returning false leaves the touch
            // unconsumed so the edit text still handles it.
            mContext.window.decorView.clearFocus()
            hzy.app.networklibrary.util.EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.chat_edit))
        }
        return false
    }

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

    private fun onChangyongyuOrSendClick(v: android.view.View) {
        // The label text is the mode flag: it must match the literal set in
        // onConversationIconClick exactly, or this button always takes the send branch.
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
            // The fast-click and isNeedRenzheng checks apply only to sending; opening the phrases
            // panel has no click guard.
            if (hzy.app.networklibrary.util.AppUtil.isFastClick()) return
            if (isNeedRenzheng()) return
            if (TextUtils.isEmpty(findViewById<MsgEditText>(R.id.chat_edit).text.toString())) {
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

    private fun onSendTextClick(v: android.view.View) {
        if (hzy.app.networklibrary.util.AppUtil.isFastClick()) return
        if (isNeedRenzheng()) return
        if (TextUtils.isEmpty(findViewById<MsgEditText>(R.id.chat_edit).text.toString())) {
            showToast(getString(R.string.chat_fasong_tip_text))
            return
        }
        if (hzy.app.networklibrary.util.AppUtil.setMatchContentLimitNum(mContext, findViewById<MsgEditText>(R.id.chat_edit).text, findViewById<MsgEditText>(R.id.chat_edit).editableText, R.color.red_f0)) {
            mContext.showToast("不允许连续出现4位及以上数字，请修改")
            return
        }
        requestSendText(findViewById<MsgEditText>(R.id.chat_edit).text.toString())
    }

    private fun onPhraseClick(v: android.view.View) {
        if (hzy.app.networklibrary.util.AppUtil.isFastClick()) return
        findViewById<android.widget.ImageButton>(R.id.yuyin_img).isSelected = false
        findViewById<android.widget.ImageButton>(R.id.add_img).isSelected = false
        setHeightEmoji()
        // Closes the phrases panel the same way as the emoji and add toggles, and restores the
        // phrases label.
        findViewById<android.widget.FrameLayout>(R.id.flAction).postDelayed({ hideFlActionLater() }, 300)
        hzy.app.networklibrary.util.EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.chat_edit))
        findViewById<TextViewApp>(R.id.changyuyu_text).visibility = android.view.View.VISIBLE
        findViewById<android.widget.ImageView>(R.id.changyongyu_tip_img).visibility = android.view.View.GONE
    }

    private fun onBothSelectorClick(v: android.view.View) {
        if (hzy.app.networklibrary.util.AppUtil.isFastClick()) return
        initBothSelector()
    }

    private fun onRedPacketClick(v: android.view.View) {
        if (hzy.app.networklibrary.util.AppUtil.isFastClick()) return
        FahongbaoActivity.newInstance(
            mContext, conversationId,
            mContext.hashCode().toString()
        )
    }

    /**
     * The result of isFastClick is ignored; this click does nothing else.
     */
    private fun onNoopClick(v: android.view.View) {
        hzy.app.networklibrary.util.AppUtil.isFastClick()
    }
}
