package pririzo.hzy.app.custom

import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    private var mAdapter: ChatRecyclerAdapterCustom? = null
    private val mList = ArrayList<ChatInfoBean>()
    private var conversationId: String = ""
    private var city = ""

    /**发送照片*/
    private fun requestSendPhoto(uploadImgUrl: String?, position: Int) {
        if (uploadImgUrl.isNullOrEmpty()) {
            return
        }
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = conversationId
        info.msgType = "2"
        info.content = uploadImgUrl
        BaseRequestUtil
            .requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(info), getMContext(), this,
                object : HttpObserver<ChatInfoBean>(getMContext()) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(getMContext(), this@ChatActivityCustom, null, 1)
                        val data = t.data

                        // The list can change while the request is in flight, so the index is
                        // bounds-checked before use. A stale but in-range index would update
                        // whatever row now sits there.
                        if (position in 0..(mList.size - 1)) {
                            // 0 marks the message as sent; the error path sets 1. The server id
                            // replaces the local row's id only when the response carries data.
                            mList[position].messageStatus = 0
                            if (data != null) mList[position].id = data.id
                            mAdapter?.notifyItemChanged(position)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(
                            getMContext(),
                            this@ChatActivityCustom,
                            errorInfo,
                            null,
                            1
                        )
                        if (position in 0..(mList.size - 1)) {
                            mList[position].messageStatus = 1
                            mAdapter?.notifyItemChanged(position)
                        }

                        // On failure the row's content becomes the uploaded URL, not the local
                        // path it may have been shown with.
                        if (position in 0..(mList.size - 1)) {
                            mList[position].content = uploadImgUrl
                        }

                        if (!errorInfo.isNullOrEmpty()) {
                            // A server error message containing "不足" opens
                            // openChongzhiJinbiDialog; any other error text only goes through
                            // errorInfoCommon.
                            if (errorInfo.contains("不足")) {
                                openChongzhiJinbiDialog()
                            }
                        }
                    }
                })
    }


    /**发送视频*/
    private fun requestSendVideo(videoPath: String, imgPath: String, videoLength:Int) {
        if (!isAllowSendMessage()) {
            return
        }

        if (!isAllowSendImgVod()) {
            return
        }

        showEmptyContentView()

        // Captured before the add, so this is the index the new item gets. The upload and send
        // callbacks use it to find the row later.
        var position = mList.size

        var data = ChatInfoBean()
        data.msgType = 3
        data.sendUserId = getUserId(getMContext())
        data.sendUserHeadIcon = getUrl(this)
        data.sendUserNickname = getName(this)
        var contentBean = ChatInfoExtBean()
        contentBean.content = videoPath
        // Integer division from milliseconds, truncating: 65400 becomes 65 seconds. requestSendVod
        // repeats the same division, so both payloads agree.
        contentBean.seconds = videoLength / 1000
        data.content = AppUtil.toJsonCustom(contentBean)
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        // The video row starts at 2; the server callbacks later set it to 0 or 1. The voice row is
        // added without setting a status here.
        data.messageStatus = 2
        mList.add(data)

        LogUtil.show("====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(data), "环信")
        notifyDataSetChanged()
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        // The upload runs asynchronously, so sendMsgSuccess below runs before the server has
        // accepted the message.
        uploadVod(videoPath, position, videoLength)
        //消息发送成功
        sendMsgSuccess()
    }

    /**上传视频*/
    private fun uploadVod(imageUrl: String?, position: Int, videoLength: Int) {
        // A null or empty path is passed on, but requestSendVod returns at once. No request is
        // made and the row keeps its initial status.
        if (imageUrl.isNullOrEmpty()) {
            requestSendVod(imageUrl, position, videoLength)
            return
        }

        // A case-insensitive "http" prefix means the path is already remote, so the upload is
        // skipped and the path is sent as is.
        if (imageUrl.startsWith("http",true)) {
            requestSendVod(imageUrl, position, videoLength)
            return
        }

        OSSUploadUtil.uploadOss(getMContext(), imageUrl, Constant.DIR_VOD, object :
            OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "=====", this@ChatActivityCustom)
            }
            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "=====", this@ChatActivityCustom)
                // The server receives the OSS fileName, not filePath.
                requestSendVod(fileName, position, videoLength)
            }
            // Only a toast is shown here. The row's messageStatus is not changed and no send
            // request follows.
            override fun onFail() {
                this@ChatActivityCustom.showToast(
                "上传视频失败")
            }
        })
    }

    /**发送视频*/
    private fun requestSendVod(uploadVodUrl: String?, position: Int, videoLength: Int) {
        if (uploadVodUrl.isNullOrEmpty()) {
            return
        }

        var contentBean = ChatInfoExtBean()
        contentBean.content = uploadVodUrl
        contentBean.seconds = videoLength / 1000
        val content = AppUtil.toJsonCustom(contentBean)
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = conversationId
        // The server takes the type as a string ("2" photo, "3" video, "4" voice), while
        // ChatInfoBean.msgType holds the same codes as Int.
        info.msgType = "3"
        info.content = content
        BaseRequestUtil
            .requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(info), getMContext(), this,
                object : HttpObserver<ChatInfoBean>(getMContext()) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(getMContext(), this@ChatActivityCustom, null, 1)
                        val data = t.data
                        if (position in 0..(mList.size - 1)) {
                            mList[position].messageStatus = 0
                            if (data != null) mList[position].id = data.id
                            mAdapter?.notifyItemChanged(position)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(
                            getMContext(),
                            this@ChatActivityCustom,
                            errorInfo,
                            null,
                            1
                        )
                        if (position in 0..(mList.size - 1)) {
                            mList[position].messageStatus = 1
                            mAdapter?.notifyItemChanged(position)
                        }

                        if (position in 0..(mList.size - 1)) {
                            // The row's content is replaced with the JSON built from the uploaded
                            // reference, dropping the local video path.
                            mList[position].content = content
                        }

                        if (!errorInfo.isNullOrEmpty()) {
                            if (errorInfo.contains("不足")) {
                                openChongzhiJinbiDialog()
                            }
                        }
                    }
                })
    }

    /**发送语音*/
    private fun requestSendVoice(voicePath: String, voiceSeconds:Int) {
        if (!isAllowSendMessage()) {
            return
        }

        showEmptyContentView()

        // Same as in requestSendVideo: the pre-add size is the new row's index.
        var position = mList.size

        var data = ChatInfoBean()
        data.msgType = 4
        data.sendUserId = getUserId(getMContext())
        data.sendUserHeadIcon = getUrl(this)
        data.sendUserNickname = getName(this)
        var contentBean = ChatInfoExtBean()
        contentBean.content = voicePath
        // Voice length is stored as given, with no millisecond conversion unlike video.
        contentBean.seconds = voiceSeconds
        data.content = AppUtil.toJsonCustom(contentBean)
        data.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(data)

        LogUtil.show("====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(data), "环信")
        notifyDataSetChanged()
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        uploadVoice(voicePath, position, voiceSeconds)
        //消息发送成功
        sendMsgSuccess()
    }

    /**上传语音*/
    private fun uploadVoice(imageUrl: String?, position: Int, voiceSeconds: Int) {
        if (imageUrl.isNullOrEmpty()) {
            // This resolves to the three-argument requestSendVoice overload, not the two-argument
            // one that creates a row. That overload returns on a null or empty URL.
            requestSendVoice(imageUrl, position, voiceSeconds)
            return
        }

        if (imageUrl.startsWith("http",true)) {
            requestSendVoice(imageUrl, position, voiceSeconds)
            return
        }

        OSSUploadUtil.uploadOss(getMContext(), imageUrl, Constant.DIR_AUDIO, object :
            OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "=====", this@ChatActivityCustom)
            }
            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "=====", this@ChatActivityCustom)
                // Arity picks the three-argument overload, so a successful upload never adds a
                // second row.
                requestSendVoice(fileName, position, voiceSeconds)
            }
            override fun onFail() {
                this@ChatActivityCustom.showToast(
                    "上传语音失败")
            }
        })
    }

    /**发送语音*/
    private fun requestSendVoice(uploadVoiceUrl: String?, position: Int, voiceSeconds: Int) {
        // Arguments reach here only from uploadVoice; an empty URL ends the send silently.
        if (uploadVoiceUrl.isNullOrEmpty()) {
            return
        }
        var contentBean = ChatInfoExtBean()
        contentBean.content = uploadVoiceUrl
        contentBean.seconds = voiceSeconds
        val content = AppUtil.toJsonCustom(contentBean)
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = conversationId
        info.msgType = "4"
        info.content = content
        BaseRequestUtil
            .requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(info), getMContext(), this,
                object : HttpObserver<ChatInfoBean>(getMContext()) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(getMContext(), this@ChatActivityCustom, null, 1)
                        val data = t.data
                        if (position in 0..(mList.size - 1)) {
                            mList[position].messageStatus = 0
                            if (data != null) mList[position].id = data.id
                            mAdapter?.notifyItemChanged(position)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(
                            getMContext(),
                            this@ChatActivityCustom,
                            errorInfo,
                            null,
                            1
                        )
                        if (position in 0..(mList.size - 1)) {
                            mList[position].messageStatus = 1
                            mAdapter?.notifyItemChanged(position)
                        }

                        if (position in 0..(mList.size - 1)) {
                            // As with video, the row keeps the JSON with the uploaded voice
                            // reference after a failure.
                            mList[position].content = content
                        }

                        if (!errorInfo.isNullOrEmpty()) {
                            if (errorInfo.contains("不足")) {
                                openChongzhiJinbiDialog()
                            }
                        }
                    }
                })
    }

    /**
     * 地址信息
     * addressName, latitude, longitude, address,
     * addressProvince, addressCity, addressArea
     * */
    //定位
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        var addressName = event.addressName
        var lat = event.latitude
        var lng = event.longitude
        var address = event.address
        var addressProvince = event.addressProvince
        var addressCity = event.addressCity
        // A null city from the event is stored as "", so city is never null.
        city = addressCity ?: ""
        var addressArea = event.addressArea
        // Runs on the main thread via ThreadMode.MAIN, so list and view changes made downstream
        // happen on the UI thread.
        requestSendLocation(lat, lng, event)
    }

    private fun error(message: String): Throwable {
        // This always throws, so the declared Throwable is never returned.
        throw Exception(message)
    }
}
