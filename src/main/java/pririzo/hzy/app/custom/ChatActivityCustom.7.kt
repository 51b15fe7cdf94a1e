package pririzo.hzy.app.custom

import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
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
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.chatcall.ChatCallInfoFragment
import pririzo.hzy.app.websocket.WebSocketEvent

/**
 * Private chat screen. mList is the adapter's data, so every add or change is followed by an
 * adapter notify.
 */
class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    /**
     * Compared as a string with the sender or receiver id of incoming pushes.
     */
    var conversationId: String = "" //私聊对方用户ID
    private var manager: MediaManager? = null
    val mList: MutableList<ChatInfoBean> = ArrayList()
    private var mAdapter: ChatRecyclerAdapterCustom? = null

    class SendHongbaoEvent {
        var info: RedPacketInfo? = null
        var type = 0
        var evenType = ""
    }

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
        val bean = AppUtil.getWebSocketBean(event.message)
        val data = bean?.data
        if (null != data) {
            LogUtil.show(
                "WebSocketEvent ChatFragmentCustom  推送data.type:${data.pushType}   data.content:${data.content}   data.title:${data.title}",
                "WebSocketUtil"
            )
            when (data.pushType) {
                2 -> {
                    //延时后把列表中对应id的消息标记为已读
                    ExecutorObj.newExecutorService().execute {
                        Thread.sleep(500)
                        for (item in mList) {
                            for (id in data.list) {
                                if (id != null && item.id == id) {
                                    item.isRead = 1
                                }
                            }
                        }
                        notifyDataSetChanged()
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
                    // A null result means the content is not a custom payload, and the message is
                    // shown as is.
                    chatInfoBean.chatInfoExtBean = AppUtil.getChatExtBean(chatInfoBean.content)
                    if (chatInfoBean.chatInfoExtBean != null) { //不是下面这几种类型，才显示这条聊天item
                        // Ext types 2, 3 and 6 are not added to the list. The red packet, gift and
                        // read steps below still run for them.
                        if (chatInfoBean.chatInfoExtBean!!.msgType != 2 && chatInfoBean.chatInfoExtBean!!.msgType != 3 && chatInfoBean.chatInfoExtBean!!.msgType != 6) {
                            mList.add(chatInfoBean)
                            notifyDataSetChanged()
                            // Scrolls to the last item, itemCount - 1, only once an adapter
                            // exists.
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
                    // Only type 5 messages whose ext carries redPacketInfo and whose ext type is
                    // not 8 update the red packet status. The ext's own chatInfo is used first,
                    // then the incoming bean.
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

                    // The gift animation plays only while this activity is in the foreground.
                    // openGift, when present, is used instead of giftInfo.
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
        // Ids of zero or below are never sent.
        if (id <= 0) return
        val requestBody = BaseRequestBody.DeleteChatInfo()
        requestBody.id = id.toString()
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.setChatYidu(requestBody),
            mContext, this, object : HttpObserver<String>(mContext) {
                // Success and failure are both ignored, and nothing is retried.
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
        // Events without data are dropped.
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
        // When sending is not allowed, nothing is added. This overload only shows an existing
        // message; it makes no request.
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
        // Captured before the add, so it is the new bean's index. For example, with 7 items the
        // bean lands at index 7, and both callbacks update index 7.
        val position = mList.size
        showEmptyContentView()
        val bean = ChatInfoBean()
        bean.msgType = 5
        bean.sendUserId = mContext.getUserId()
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
        // The input box is cleared before the server replies.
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
                    // The range check guards against the list having shrunk before the reply. On
                    // success the status becomes 0 and the server id replaces the local one.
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
                    // On failure the bean stays in the list with messageStatus 1.
                    if (position in 0..mList.size - 1) {
                        mList[position].messageStatus = 1
                        if (mAdapter != null) {
                            mAdapter!!.notifyItemChanged(position)
                        }
                    }
                    // Error text containing "不足" opens the recharge dialog.
                    if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                        openChongzhiJinbiDialog()
                    }
                }
            })

        // Called right after the request starts, without waiting for its result.
        sendMsgSuccess()
    }

    private fun requestSendYinshipin(data: ChatInfoBean) {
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
        // Only the instance whose context hashCode string matches evenType handles the event. Type
        // 0 is sent as message type 8.
        if (event.evenType == mContext.hashCode().toString() && event.info != null) {
            if (event.type == 0) {
                requestSendHongbao(event.info!!, 8, "[红包消息]")
            }
        }
    }
}
