package pririzo.hzy.app.custom

import android.text.Editable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.common.AppTipDialogFragment

class ChatActivityCustom : AppBaseActivity(),
    KeyboardHeightProvider.KeyboardHeightObserver {

    internal var toUserInfo: PersonInfoBean? = null

    /**
     * Both rates start at 0.0 and are passed to the dialog as they stand when it opens.
     */
    private var videoMinutesGold = 0.0
    private var voiceMinutesGold = 0.0

    internal var conversationId: String = ""

    // Shows the voice/video call options dialog
    private fun onVideoCallClick(v: View) {
        // Repeated taps are dropped so only one call options dialog opens at a time.
        if (AppUtil.isFastClick())
            return

        val mFragment = ChatYuyinshipinDialogFragment.newInstance(
            videoMinutesGold, voiceMinutesGold
            , toUserInfo
        )
        mFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {}
        mFragment.show(mContext.supportFragmentManager, ChatYuyinshipinDialogFragment::class.java.name)

    }

    private fun onSendGiftRequest() {
        sendGiftDialog()
    }

    private fun onSendGiftClick(v: View) {
        // Same guard as the call button, so one tap opens one gift dialog.
        if (AppUtil.isFastClick())
            return
        sendGiftDialog()
    }


    // Dragging the message list closes the keyboard and input panels
    private fun onChatTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Ends any refresh or load-more in progress, so a drag never leaves a spinner
                // running.
                findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                AppUtil.hideInput(this)
                // The action panel is hidden and both toggle buttons are deselected, so the next
                // tap on either one reopens its panel from a closed state.
                findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
                findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
                findViewById<ImageButton>(R.id.add_img).isSelected = false
                // Read once so the label text and the send button visibility both follow the same
                // state; null and empty text count alike.
                val changyongyu_text: Editable? = findViewById<MsgEditText>(R.id.chat_edit).text
                // Empty input shows the common-phrases label and hides the send button; any text
                // switches the label and shows the send button.
                findViewById<TextViewApp>(R.id.changyuyu_text).text =
                    if (changyongyu_text.isNullOrEmpty()) "常用语" else "发送"
                findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
                findViewById<TextViewApp>(R.id.fasong_text).visibility =
                    if (changyongyu_text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
        // Returns false so the touch is not consumed and the message list still scrolls while the
        // panels close.
        return false
    }

    private fun requestIsNeedPassword(info: DataInfoBean) {
        ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0,info.chatRoomType)
    }



    /**
     * The request is sent only after the user confirms; cancelling the dialog changes nothing.
     */
    private fun requestJiaruheimingdan() {
        AppTipDialogFragment.newInstance("确定加入黑名单吗？", "黑名单"
                , R.color.gray_3, true, true, "确定", "取消").apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    this@ChatActivityCustom.mContext.showDialogLoading(true)
                    val map = BaseRequestBody.ChatRoomInfo()
                    // The conversation id is sent as the target user id, so it must hold the other
                    // user's id before this runs.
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

    /**
     * Mirrors the blacklist request with the same confirm step, ending in the unblock call.
     */
    private fun requestJiechuheimingdan() {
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
        // Unlike the blacklist actions, this sends the friend request at once without a confirm
        // dialog.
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

}
