/*
 * Runs after the recording permission check on the chat screen. When permission is granted, it
 * switches the input bar between voice-recording mode and text mode. When it is denied, whether or
 * not the system may ask again, it shows the same recording-permission dialog. The selected state
 * of yuyin_img is the one flag that decides which mode to switch to.
 */
package pririzo.hzy.app.custom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.view.MsgEditText

import pririzo.hzy.app.R

class ChatPermissionCallback(private val chatActivity: ChatActivityCustom) : BasePermission {

    override fun grantPermission(name: String) {
        // The add and emoji buttons are deselected in both directions, so only one input panel is
        // marked active.
        chatActivity.findViewById<ImageButton>(R.id.add_img).isSelected = false
        chatActivity.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
        // Selected means voice mode is on, so this branch returns to text entry.
        if (chatActivity.findViewById<ImageButton>(R.id.yuyin_img).isSelected) {
            chatActivity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
            chatActivity.findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.GONE
            chatActivity.findViewById<MsgEditText>(R.id.chat_edit).visibility = View.VISIBLE
            chatActivity.findViewById<LinearLayout>(R.id.chat_edit_layout).visibility = View.VISIBLE
            //软键盘
            chatActivity.setHeightEmoji()
            // flAction turns INVISIBLE after 300 ms and keeps its space while the keyboard opens;
            // the voice branch uses GONE instead.
            chatActivity.findViewById<FrameLayout>(R.id.flAction).postDelayed({ chatActivity.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE }, 300)
            EditTextUtil.showSoft(chatActivity.mContext, chatActivity.findViewById(R.id.chat_edit))

            //是否显示发送按钮
            chatActivity.isShowFasongText()
        } else {
            // Entering voice mode: the recorder button replaces the edit field, and two helpers
            // hide the keyboard.
            chatActivity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = true
            chatActivity.findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.VISIBLE
            //软键盘
            EditTextUtil.hideSoft(chatActivity.mContext, chatActivity.findViewById(R.id.chat_edit))
            AppUtil.hideInput(chatActivity)
            chatActivity.findViewById<MsgEditText>(R.id.chat_edit).visibility = View.GONE
            chatActivity.findViewById<LinearLayout>(R.id.chat_edit_layout).visibility = View.GONE
            chatActivity.findViewById<FrameLayout>(R.id.flAction).postDelayed({ chatActivity.findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE }, 300)
        }
    }

    override fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(chatActivity.mContext, chatActivity.mContext.getString(R.string.luyin_quanxian_tip))
    }

    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(chatActivity.mContext, chatActivity.mContext.getString(R.string.luyin_quanxian_tip))
    }
}
