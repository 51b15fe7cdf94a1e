/*
 * Switches the group chat screen's input bar once a permission request is answered. On grant, the
 * selected state of yuyin_img decides the direction. If it is selected, the bar goes from the
 * AudioRecorderButton back to the text editor and the keyboard is shown. Otherwise it goes the
 * other way and the keyboard is hidden. Both denial callbacks show the same permission dialog.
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

class ChatGroupPermissionListener(private val chatGroup: ChatGroupActivityCustom) : BasePermission {

    /**
     * The name argument is not read, so every grant runs the same toggle; add_img and
     * jianpan_emoji_img are deselected in both branches before the switch.
     */
    override fun grantPermission(name: String) {
        chatGroup.findViewById<ImageButton>(R.id.add_img).isSelected = false
        chatGroup.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
        // A selected yuyin_img means voice_text is currently showing, so this branch restores text
        // entry and clears the flag.
        if (chatGroup.findViewById<ImageButton>(R.id.yuyin_img).isSelected) {
            chatGroup.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
            chatGroup.findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.GONE
            chatGroup.findViewById<MsgEditText>(R.id.chat_edit).visibility =
                View.VISIBLE
            chatGroup.findViewById<LinearLayout>(R.id.chat_edit_layout).visibility =
                View.VISIBLE
            chatGroup.setHeightEmoji()
            // The hide runs 300 ms later through the view's message queue, so flAction stays
            // visible meanwhile; INVISIBLE keeps its layout space, unlike the GONE in the other
            // branch.
            chatGroup.findViewById<FrameLayout>(R.id.flAction).postDelayed({
                chatGroup.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
            }, 300)
            EditTextUtil.showSoft(
                chatGroup.mContext,
                chatGroup.findViewById<MsgEditText>(R.id.chat_edit)
            )
            chatGroup.isShowFasongText()
        } else {
            // Setting the flag here makes the next grant take the first branch, so repeated grants
            // alternate between the two modes.
            chatGroup.findViewById<ImageButton>(R.id.yuyin_img).isSelected = true
            chatGroup.findViewById<AudioRecorderButton>(R.id.voice_text).visibility =
                View.VISIBLE
            // The keyboard is dismissed twice, through EditTextUtil for chat_edit and AppUtil for
            // the activity, before chat_edit and its layout are removed from the layout.
            EditTextUtil.hideSoft(
                chatGroup.mContext,
                chatGroup.findViewById<MsgEditText>(R.id.chat_edit)
            )
            AppUtil.hideInput(chatGroup)
            chatGroup.findViewById<MsgEditText>(R.id.chat_edit).visibility =
                View.GONE
            chatGroup.findViewById<LinearLayout>(R.id.chat_edit_layout).visibility =
                View.GONE
            chatGroup.findViewById<FrameLayout>(R.id.flAction).postDelayed({
                chatGroup.findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            }, 300)
        }
    }

    /**
     * Both denial callbacks show the identical dialog with the luyin_quanxian_tip string and
     * ignore the name.
     */
    override fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(
            chatGroup.mContext,
            chatGroup.mContext.getString(R.string.luyin_quanxian_tip)
        )
    }

    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(
            chatGroup.mContext,
            chatGroup.mContext.getString(R.string.luyin_quanxian_tip)
        )
    }
}
