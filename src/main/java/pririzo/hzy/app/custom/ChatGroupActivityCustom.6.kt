package pririzo.hzy.app.custom

import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.chatcall.ChatCallInfoFragment
import pririzo.hzy.app.websocket.WebSocketEvent

class ChatGroupActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    private var conversationId: String = ""
    private val mList: ArrayList<ChatInfoBean> = arrayListOf()
    private var mAdapter: ChatRecyclerAdapterCustom? = null
    private var manager: MediaManager? = null

    class SendHongbaoEvent {
        var info: RedPacketInfo? = null
        var type: Int = 0
        var evenType: String = ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //在ui线程执行
    fun eventInfo(infoEvent: MessageEvent) {
        // When the conversation is deleted, this screen closes. Any other change reloads the
        // conversation info.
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
        val data = AppUtil.getWebSocketBean(infoEvent.message)?.data
        if (data != null) {
            LogUtil.show("WebSocketEvent ChatFragmentCustom  推送data.type:${data.pushType}" +
                    "   data.content:${data.content}   data.title:${data.title}", "WebSocketUtil")

            // Push type 3 carries a group message. Other push types are ignored here.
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
                chatInfo.chatInfoExtBean = AppUtil.getChatExtBean(chatInfo.content)
                /**
                 * 扩展消息类型为 2、3、6 的，不加入到 消息列表中
                 */
                if (chatInfo.chatInfoExtBean != null) {
                    if (chatInfo.chatInfoExtBean?.msgType == 2 ||
                            chatInfo.chatInfoExtBean?.msgType == 3
                            || chatInfo.chatInfoExtBean?.msgType == 6) {
                        // 不加入消息列表
                    } else {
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
                if (chatInfo.msgType == 5) {
                    val bean = AppUtil.getChatExtBean(chatInfo.content)
                    // Ext type 8 is a newly sent red packet, which needs no status refresh. For
                    // other red packet messages, the packet's own chatInfo is preferred, and the
                    // pushed message is used when it is absent.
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
                        // When openGift is present, it is animated instead of the outer gift.
                        if (chatInfo.chatInfoExtBean!!.giftInfo!!.openGift != null) {
                            loadGiftAnim(chatInfo.chatInfoExtBean!!.giftInfo!!.openGift!!)
                        } else {
                            loadGiftAnim(chatInfo.chatInfoExtBean!!.giftInfo!!)
                        }
                    }
                }
                // Every message for this group is marked read, including ones hidden from the
                // list.
                requestSetChatYidu(data.details.id)
            }
        }
    }


    /**
     * 发送礼物消息
     */
    private fun requestSendGiftInfo(giftInfo: GiftListInfoBean.GiftListBean, content: String = "[礼物消息]") {

        // This is the position the optimistic message takes after the add below. The request
        // callbacks use it to find that message again.
        val tempAddIndex = mList.size
        showEmptyContentView()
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

        // The local clock fills the time until the server copy exists, in the same pattern the
        // list shows.
        info.sendTime = toCustomFormat(System.currentTimeMillis(), getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(info)
        notifyDataSetChanged()
        mAdapter?.let {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }

        // The input is cleared even though the gift content does not come from it.
        findViewById<MsgEditText>(R.id.chat_edit).setText("")


        val body = BaseRequestBody.DeleteChatInfo()
        // "1" sends to the group given by familyId instead of a private chat. The type goes as
        // text, so 5 becomes "5".
        body.isFamily = "1"
        body.familyId = conversationId
        body.msgType = "${info.msgType}"
        body.content = info.content

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(body), mContext, this,
                object : HttpObserver<ChatInfoBean>(mContext) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChatGroupActivityCustom, null, 1)
                        val infoBean = t.data
                        // The slot was captured before the optimistic add, and the list may have
                        // changed by the time the reply arrives, so the index is range-checked
                        // before the status is written. Status 0 marks the message as sent, and
                        // the server id replaces the local one.
                        if (tempAddIndex in 0..(mList.size - 1)) {
                            mList[tempAddIndex].messageStatus = 0
                            if (infoBean != null) {
                                mList[tempAddIndex].id = infoBean.id
                            }
                            val adapter = mAdapter
                            adapter?.notifyItemChanged(tempAddIndex)
                        }
                    }

                    // Status 1 marks the kept item as failed. It stays in the list rather than
                    // being removed.
                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ChatGroupActivityCustom, errorInfo, null, 1)
                        if (tempAddIndex in 0..(mList.size - 1)) {
                            mList[tempAddIndex].messageStatus = 1
                            val adapter = mAdapter
                            adapter?.notifyItemChanged(tempAddIndex)
                        }
                    }
                })
        // This runs as soon as the request is queued, not after the server replies. A failure
        // later only flips the item to status 1.
        sendMsgSuccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //在ui线程执行
    fun eventInfo(infoEvent: ChatCallInfoFragment.SendChatInfoEvent) {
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


        showEmptyContentView()
        mList.add(data)
        notifyDataSetChanged()
        mAdapter?.let {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        sendMsgSuccess()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendHongbaoEvent) {
        // Only events tagged with this screen's context hash are handled, so other open chat
        // screens ignore red packets meant for this one.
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
        if (!isAllowSendMessage()) return

        // This is the position the message would take at the next add. Only ext types 8 and 9 are
        // appended, so for other types this index may point at another entry or past the end.
        val tempAddIndex = mList.size
        showEmptyContentView()

        val body = ChatInfoBean()
        body.msgType = 5

        body.sendUserId = getUserId(mContext)
        body.sendUserHeadIcon = getUrl(this)
        body.sendUserNickname = getName(this)


        val extInfo = ChatInfoExtBean()
        extInfo.redPacketInfo = info
        // The quoted message is attached only when one is given, so a new packet has no chatInfo.
        if (chatInfo != null)
            extInfo.chatInfo = chatInfo
        extInfo.msgType = msgType
        extInfo.content = content
        //群聊消息内容
        body.content = AppUtil.toJsonCustom(extInfo)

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

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(requestInfo), mContext, this,
                object : HttpObserver<ChatInfoBean>(mContext) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChatGroupActivityCustom, null, 1)
                        val infoBean = t.data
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
        openHongbaoJinbiDialog()
    }

}
