package pririzo.hzy.app.custom

import android.app.Activity
import android.content.Context
import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody.DeleteChatInfo
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

/**
 * Group chat screen. Outgoing messages are appended to mList at once and their row is updated
 * later when the server or upload answers.
 */
class ChatGroupActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    private var conversationId = ""

    private val mList = ArrayList<ChatInfoBean>()

    private var mAdapter: ChatRecyclerAdapterCustom? = null

    //红包转账
    private fun requestUpdateChatContent(transferInfo: RedPacketInfo?, redPacketInfo: RedPacketInfo?, chatInfo: ChatInfoBean?) {
        // Nothing is sent unless there is something to write: at least one of the two infos and
        // the message itself.
        if (transferInfo == null && redPacketInfo == null) {
            return
        }
        if (chatInfo == null) {
            return
        }
        val chatInfoExtBean = AppUtil.getChatExtBean(chatInfo.content)
        // Only non-null infos overwrite the stored ones, so updating a transfer keeps an existing
        // red packet and the reverse.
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

        // Blocked text is rejected before any row is added, and the input box keeps its text.
        if (MinganciUtil.isContainMinganci(getMContext() as Context, text)) {
            getMContext().showToast("含违禁内容请重新输入")
            return
        }
        //添加数据
        val position = mList.size
        showEmptyContentView()
        val data = ChatInfoBean().apply {
            msgType = 1
            sendUserId = getMContext().getUserId()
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
        // The box is cleared only after the text has been copied into the new row.
        findViewById<MsgEditText>(R.id.chat_edit).setText("")

        val deleteChatInfo = DeleteChatInfo().apply {
            // "1" together with familyId sends the message to this group rather than to a single
            // user.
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
                    // The list may have been cleared or reloaded before the response arrives, so
                    // an index outside the list is ignored instead of throwing.
                    if (position < 0 || position > mList.size - 1) {
                        return
                    }
                    mList[position].apply {
                        // 0 marks the row as sent and 1 as failed. The id from the server replaces
                        // the local row's id when one is returned.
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
                }
            }
        )
        // This runs as soon as the request is started, before any response.
        sendMsgSuccess()
    }

    private fun requestSendLocation(latitude: Double, longitude: Double, addressInfo: SearchAddressEvent) {
        if (!isAllowSendMessage()) {
            return
        }

        //添加数据
        val position = mList.size
        showEmptyContentView()
        val data = ChatInfoBean().apply {
            msgType = 5
            sendUserId = getMContext().getUserId()
            sendUserHeadIcon = getUrl()
            sendUserNickname = getName()
            // The row content is a JSON ext bean with the address and a placeholder text, and the
            // same string is sent to the server.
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
                }
            }
        )

        sendMsgSuccess()
    }

    private fun requestSendImg(imgPath: String, isYuantu: Boolean = true) {
        if (!isAllowSendMessage()) {
            return
        }

        if (!isAllowSendImgVod()) {
            return
        }
        showEmptyContentView()

        val position = mList.size

        val data = ChatInfoBean().apply {
            msgType = 2
            sendUserId = getMContext().getUserId()
            sendUserHeadIcon = getUrl()
            sendUserNickname = getName()
            content = imgPath
            sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
            // 2 keeps the row marked as in progress while the image uploads, and the send
            // callbacks later set it to 0 or 1.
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

        // An empty path goes straight to requestSendPhoto, which returns without sending anything.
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
                    // The OSS fileName, not the local filePath, is what gets sent as the image
                    // content.
                    requestSendPhoto(fileName, position)
                }

                // Only a toast is shown here. The row's messageStatus is not changed.
                override fun onFail() {
                    this@ChatGroupActivityCustom.showToast("上传图片失败")
                }
            })
        }
    }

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
                    if (position < 0 || position > mList.size - 1) {
                        return
                    }
                    // After a failure, the row's content is switched from the local path to the
                    // uploaded URL.
                    mList[position].apply {
                        content = uploadImgUrl
                    }
                }
            }
        )
    }

    private fun requestSendVideo(videoPath: String, imgPath: String, videoLength: Int) {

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
            sendUserId = getMContext().getUserId()
            sendUserHeadIcon = getUrl()
            sendUserNickname = getName()
            content = AppUtil.toJsonCustom(ChatInfoExtBean().apply {
                content = videoPath
                // Integer division drops the remainder, so 65400 becomes 65 and 999 becomes 0.
                seconds = videoLength / 1000
            })
            sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
            // Same in-progress marker as for images. uploadVod receives the row index so it can
            // update this row.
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

}
