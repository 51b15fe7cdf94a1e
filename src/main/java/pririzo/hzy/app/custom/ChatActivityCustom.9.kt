package pririzo.hzy.app.custom

import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import java.util.ArrayList

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    internal var conversationId: String = ""//对方id
    internal val mList = ArrayList<ChatInfoBean>()
    internal var mAdapter: ChatRecyclerAdapterCustom? = null
    private var mFragmentHongbaoTip2: HongbaoTipDialogFragment2? = null

    /**
     * 赏金 获取金币
     */
    private fun openHongbaoJinbiDialog2(jifenNum: Double, entryType: Int) {
        // Only one tip dialog at a time; a call made while one is showing does nothing.
        if (mFragmentHongbaoTip2?.dialog != null && mFragmentHongbaoTip2?.dialog!!.isShowing) {
            return
        }
        this.mFragmentHongbaoTip2 = HongbaoTipDialogFragment2.newInstance(jifenNum, entryType)
        this.mFragmentHongbaoTip2?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onDestroy() {
                // Clearing the reference on destroy lets the next call build a fresh dialog
                // instead of reusing a dismissed one.
                mFragmentHongbaoTip2 = null
            }

            override fun onConfirmClick() {

            }
        })
        this.mFragmentHongbaoTip2?.show(mContext.supportFragmentManager, HongbaoTipDialogFragment2::class.java.name)
    }


    //===================================================requestxxxxx

    /**
     * 更新聊天记录中的红包/转账信息
     */
    private fun requestUpdateChatContent(transfer: RedPacketInfo?, redbag: RedPacketInfo?, redInfo: ChatInfoBean?) {

        // Nothing is sent unless a red packet or transfer is given and the message to update
        // exists.
        if (transfer != null || redbag != null) {
            if (redInfo != null) {
                val chatExtInfo = AppUtil.getChatExtBean(redInfo.content)
                if (chatExtInfo != null) {
                    // Either or both parts can be replaced; a null argument leaves that part of
                    // the stored content as it was.
                    if (redbag != null) {
                        chatExtInfo.redPacketInfo = redbag
                    }
                    if (transfer != null) {
                        chatExtInfo.transferInfo = transfer
                    }
                }
                val requestBody = BaseRequestBody.DeleteChatInfo()
                requestBody.id = redInfo.id.toString()
                requestBody.content = AppUtil.toJsonCustom(chatExtInfo)
                val observable = BaseRequestUtil.getHttpApi().updateChatContent(requestBody)
                // The server reply is ignored either way, and mList is not updated here.
                BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                    }

                    override fun error(errorInfo: String?) {
                    }
                })
            }


        }

    }

    /**
     * 发送文字
     */
    private fun requestSendText(content: String) {

        if (!isAllowSendMessage()) {//若不能发消息
            return
        }
        // The sensitive-word check runs before anything is added to mList, so rejected text leaves
        // the list and the input box untouched.
        if (MinganciUtil.isContainMinganci(mContext, content)) {
            mContext.showToast("含违禁内容请重新输入")
            return
        }
        // Taken before the add, so this is the new message's index. The callbacks re-check it
        // because mList may have shrunk by the time the reply comes.
        val position = mList.size
        showEmptyContentView()
        val bean = ChatInfoBean()
        // msgType 1 is text, 2 is image and 5 is location; the same value is sent to the server.
        bean.msgType = 1
        bean.sendUserId = getUserId(mContext)
        bean.sendUserHeadIcon = getUrl(this)
        bean.sendUserNickname = getName(this)
        bean.content = content
        bean.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(bean)
        notifyDataSetChanged()
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)//跳转
        }
        // The input is cleared as soon as the message is shown locally, before the server answers.
        findViewById<MsgEditText>(R.id.chat_edit).setText("")

        val requestBody = BaseRequestBody.DeleteChatInfo()
        requestBody.receiveUserId = conversationId
        requestBody.msgType = bean.msgType.toString()
        requestBody.content = bean.content
        val observable = BaseRequestUtil.getHttpApi().sendChatContent(requestBody)
        BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, null, 1)
                val chatBean = t.data
                if (position < 0 || position > mList.size - 1) {
                    return
                }
                // Status 0 marks the message sent, and the server id replaces the local bean's
                // empty one so later updates can find it.
                mList[position].messageStatus = 0
                if (chatBean != null) {
                    mList[position].id = chatBean.id
                }
                if (mAdapter != null) {
                    mAdapter!!.notifyItemChanged(position)
                }

            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatActivityCustom, errorInfo, null, 1)
                if (position >= 0 && position <= mList.size - 1) {
                    // Status 1 marks the message failed.
                    mList[position].messageStatus = 1
                    if (mAdapter != null) {
                        mAdapter!!.notifyItemChanged(position)
                    }
                }
                // An error text containing "不足" means the balance is too low, so the recharge
                // dialog opens as well.
                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                    //余额不足了
                    openChongzhiJinbiDialog()
                }
            }
        })
        // Called right after the request is made, whatever the send result turns out to be.
        sendMsgSuccess()
    }


    /**
     * 发送位置
     */
    private fun requestSendLocation(latitude: Double, longitude: Double, mBean: SearchAddressEvent?) {

        if (!isAllowSendMessage()) {//若不能发消息
            return
        }
        val position = mList.size
        showEmptyContentView()
        val bean = ChatInfoBean()
        bean.msgType = 5
        bean.sendUserId = getUserId(mContext)
        bean.sendUserHeadIcon = getUrl(this)
        bean.sendUserNickname = getName(this)
        val chatExtInfo = ChatInfoExtBean()
        chatExtInfo.addressInfo = mBean
        // The stored content is JSON of ChatInfoExtBean; "[位置消息]" is the text placeholder kept
        // inside it next to the address.
        chatExtInfo.content = "[位置消息]"
        bean.content = AppUtil.toJsonCustom(chatExtInfo)
        bean.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(bean)
        notifyDataSetChanged()
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)//跳转
        }

        val requestBody = BaseRequestBody.DeleteChatInfo()
        requestBody.receiveUserId = conversationId
        requestBody.msgType = bean.msgType.toString()
        requestBody.content = bean.content
        val observable = BaseRequestUtil.getHttpApi().sendChatContent(requestBody)
        BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, null, 1)
                val chatBean = t.data

                if (position < 0 || position > mList.size - 1) {
                    return
                }
                mList[position].messageStatus = 0
                if (chatBean != null) {
                    mList[position].id = chatBean.id
                }
                if (mAdapter != null) {
                    mAdapter!!.notifyItemChanged(position)
                }

            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatActivityCustom, errorInfo, null, 1)
                if (position >= 0 && position <= mList.size - 1) {
                    mList[position].messageStatus = 1
                    if (mAdapter != null) {
                        mAdapter!!.notifyItemChanged(position)
                    }
                }
                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                    //余额不足了
                    openChongzhiJinbiDialog()
                }
            }
        })
        sendMsgSuccess()
    }


    /**
     * 发送图片   imgPath本地地址 或者 网络路径(待发送的图片)(重新发送的图片)
     */
    private fun requestSendImg(imgPath: String, isYuantu: Boolean = true) {
        if (!isAllowSendMessage()) {//若不能发消息
            return
        }
        // Both the general send check and the image/video check must pass.
        if (!isAllowSendImgVod()) {//若不能发图片或视频
            return
        }
        showEmptyContentView()
        // Here the index is taken after showEmptyContentView, but still before the add.
        val position = mList.size
        val bean = ChatInfoBean()
        bean.msgType = 2
        bean.sendUserId = getUserId(mContext)
        bean.sendUserHeadIcon = getUrl(this)
        bean.sendUserNickname = getName(this)
        bean.content = imgPath
        bean.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        // Status 2 marks the image as pending while it uploads.
        bean.messageStatus = 2
        mList.add(bean)
        notifyDataSetChanged()
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)//跳转
        }


        uploadPhotoChat(imgPath, position)//上传图片
        sendMsgSuccess()
    }


    /**
     * 上传图片
     */
    private fun uploadPhotoChat(imageUrl: String, position: Int) {
        // An empty path skips the upload and goes straight to the send request.
        if (imageUrl.isNullOrEmpty()) {
            requestSendPhoto(imageUrl, position)
            return
        }
        // A path starting with "http" (any case) is treated as already uploaded, e.g. a resend,
        // and is sent without uploading again.
        if (imageUrl.startsWith("http", true)) {
            requestSendPhoto(imageUrl, position)
        } else {
            OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize +
                            "==========totalSize=======" + totalSize + "=====", this@ChatActivityCustom)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "=====", this@ChatActivityCustom)
                    // The uploaded file name, not the local path, becomes the message content.
                    requestSendPhoto(fileName, position)
                }

                override fun onFail() {
                    this@ChatActivityCustom.showToast("上传图片失败")
                }
            })
        }
    }


}
