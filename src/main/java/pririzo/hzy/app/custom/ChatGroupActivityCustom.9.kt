package pririzo.hzy.app.custom

import android.app.Activity
import android.content.Intent

import cn.luck.picture.lib.PictureSelector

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
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class ChatGroupActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    private var mAdapter: ChatRecyclerAdapterCustom? = null
    private var conversationId = ""
    private val mList = ArrayList<ChatInfoBean>()
    private var city = ""
    private val requestCodeHeader: Int

    private fun uploadVod(imageUrl: String?, position: Int, videoLength: Int) {
        if (imageUrl.isNullOrEmpty()) {
            // requestSendVod returns at once on null or empty, so nothing is posted and the item
            // keeps its status.
            requestSendVod(imageUrl, position, videoLength)
            return
        }
        // A path starting with "http" (any case) is already remote and is posted without uploading
        // again.
        if (imageUrl.startsWith("http", true)) {
            requestSendVod(imageUrl, position, videoLength)
        } else {
            // mContext must be an Activity here, or the cast throws ClassCastException.
            OSSUploadUtil.uploadOss(
                mContext as Activity,
                imageUrl,
                Constant.DIR_VOD,
                object :
                    OSSUploadProgressCallback {
                    override
                    fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show("=======current=======${current}===========currentSize======${currentSize}==========totalSize=======${totalSize}=====", this@ChatGroupActivityCustom)
                    }

                    override
                    fun onSuccess(
                        fileName: String,
                        filePath: String
                    ) {
                        LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}=====", this@ChatGroupActivityCustom)
                        requestSendVod(fileName, position, videoLength)
                    }

                    override
                    fun onFail() {
                        // Only a toast is shown; the item's messageStatus is not changed on this
                        // path.
                        this@ChatGroupActivityCustom.showToast("上传视频失败")
                    }
                }
            )
        }
    }

    private fun requestSendVod(uploadVodUrl: String?, position: Int, videoLength: Int) {
        if (uploadVodUrl.isNullOrEmpty()) return
        val bean = ChatInfoExtBean()
        bean.content = uploadVodUrl
        // Divides by 1000 and truncates, so 12500 becomes 12 seconds.
        bean.seconds = videoLength / 1000
        val content = AppUtil.toJsonCustom(bean)
        val deleteChatInfo = BaseRequestBody.DeleteChatInfo()
        // Group send: isFamily "1" with the conversation id as familyId.
        deleteChatInfo.isFamily = "1"
        deleteChatInfo.familyId = conversationId
        deleteChatInfo.msgType = "3"
        deleteChatInfo.content = content


        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.sendChatContent(deleteChatInfo),
            mContext,
            this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                override
                fun next(t: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatGroupActivityCustom, null, 1)
                    val data = t.data
                    // The upload and the request finish later, so the list may have shrunk by
                    // then; this bounds check stops a stale index from throwing.
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 0
                        if (null != data) {
                            mList[position].id = data.id
                        }
                        mAdapter?.notifyItemChanged(position)
                    }
                }

                override
                fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@ChatGroupActivityCustom,
                        errorInfo, null, 1
                    )
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                    // On failure the item's content is replaced by the JSON built above, which
                    // holds the uploaded URL instead of the local path.
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].content = content
                    }
                }
            })
    }



    /**
     * Adds a local item at the end of the list first, then uploads and posts it; the
     * three-argument overload does the post.
     */
    private fun requestSendVoice(voicePath: String, voiceSeconds: Int) {
        if (!isAllowSendMessage()) return
        showEmptyContentView()
        // Taken before mList.add, so it is the index the new item gets; the send callbacks use it
        // to find that item again.
        val size = mList.size
        val data = ChatInfoBean()
        data.msgType = 4
        data.sendUserId = mContext.getUserId()
        data.sendUserHeadIcon = this.getUrl()
        data.sendUserNickname = this.getName()
        val bean = ChatInfoExtBean()
        bean.content = voicePath
        bean.seconds = voiceSeconds
        data.content = AppUtil.toJsonCustom(bean)
        // The send time is the device's local clock, formatted as "yyyy-MM-dd HH:mm:ss".
        data.sendTime =
            (System.currentTimeMillis()).toCustomFormat(("yyyy-MM-dd HH:mm:ss").getSimpleDateFormat())
        mList.add(data)
        LogUtil.show(
            "====mList.indexOf(data)======setMessageStatusCallback==${(mList.indexOf(data))}",
            "环信"
        )
        notifyDataSetChanged()
        if (mAdapter != null) {
            // Scrolls to the last row so the item just added is visible.
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(
                mAdapter!!.itemCount - 1
            )
        }
        uploadVoice(voicePath, size, voiceSeconds)
        // Runs right after the upload starts, not after the server confirms the message.
        sendMsgSuccess()
    }

    private fun uploadVoice(imageUrl: String?, position: Int, voiceSeconds: Int) {
        if (imageUrl.isNullOrEmpty()) {
            // Resolves to the three-argument overload below, which returns at once on null or
            // empty, so nothing is posted.
            requestSendVoice(imageUrl, position, voiceSeconds)
            return
        }
        // A path starting with "http" (any case) is already remote and is posted without uploading
        // again.
        if (imageUrl.startsWith("http", true)) {
            requestSendVoice(imageUrl, position, voiceSeconds)
        } else {
            // mContext must be an Activity here, or the cast throws ClassCastException.
            OSSUploadUtil.uploadOss(
                mContext as Activity,
                imageUrl,
                Constant.DIR_AUDIO,
                object :
                    OSSUploadProgressCallback {
                    override
                    fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show("=======current=======${current}===========currentSize======${currentSize}==========totalSize=======${totalSize}=====", this@ChatGroupActivityCustom)
                    }

                    override
                    fun onSuccess(
                        fileName: String,
                        filePath: String
                    ) {
                        LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}=====", this@ChatGroupActivityCustom)
                        requestSendVoice(fileName, position, voiceSeconds)
                    }

                    override
                    fun onFail() {
                        // Only a toast is shown; the item's messageStatus is not changed on this
                        // path.
                        this@ChatGroupActivityCustom.showToast("上传语音失败")
                    }
                }
            )
        }
    }

    private fun requestSendVoice(uploadVoiceUrl: String?, position: Int, voiceSeconds: Int) {
        if (uploadVoiceUrl.isNullOrEmpty()) return
        val bean = ChatInfoExtBean()
        bean.content = uploadVoiceUrl
        bean.seconds = voiceSeconds
        val content = AppUtil.toJsonCustom(bean)
        val deleteChatInfo = BaseRequestBody.DeleteChatInfo()
        // Group send: isFamily "1" with the conversation id as familyId.
        deleteChatInfo.isFamily = "1"
        deleteChatInfo.familyId = conversationId
        // Matches the local item type 4 set in the two-argument requestSendVoice.
        deleteChatInfo.msgType = "4"
        deleteChatInfo.content = content

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.sendChatContent(deleteChatInfo),
            mContext,
            this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                override
                fun next(t: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatGroupActivityCustom, null, 1)
                    val data = t.data
                    // The upload and the request finish later, so the list may have shrunk by
                    // then; this bounds check stops a stale index from throwing.
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 0
                        if (null != data) {
                            mList[position].id = data.id
                        }
                        mAdapter?.notifyItemChanged(position)
                    }
                }

                override
                fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@ChatGroupActivityCustom,
                        errorInfo, null, 1
                    )
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                    // On failure the item's content is replaced by the JSON built above, which
                    // holds the uploaded URL instead of the local path.
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].content = content
                    }
                }
            })
    }



    /**
     * Delivered on the main thread, so the list and views can be changed from here; city is kept
     * in a field for later use.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun eventInfo(addressEvent: SearchAddressEvent) {
        val addressName = addressEvent.addressName
        val latitude = addressEvent.latitude
        val longitude = addressEvent.longitude
        val address = addressEvent.address
        val province = addressEvent.addressProvince
        city = addressEvent.addressCity ?: ""
        val area = addressEvent.addressArea

        requestSendLocation(latitude, longitude, addressEvent)
    }

    @Throws(Exception::class)
    private fun error(message: String): Throwable {
        throw Exception(message)
    }

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent ends here before resultCode is checked, so cancelled picks with no data
        // are ignored too.
        if (null == data) return
        if (resultCode == RESULT_OK) {
            // 188: images or videos picked for sending
            if (requestCode == 188) {
                val selectList = data.let { PictureSelector.obtainMultipleResult(data) }
                for (localMedia in selectList) {
                    if (localMedia.pictureType.contains("image", true)) {
                        requestSendImg(
                            if (localMedia.isCompressed) localMedia.compressPath else localMedia.path
                        )
                    } else if (localMedia.pictureType.contains("video", true)) {
                        val videoPath =
                            if (localMedia.isCompressed) localMedia.compressPath else localMedia.path
                        requestSendVideo(
                            videoPath, null,
                            AppUtil.getLocalVideoDuration(videoPath)
                        )
                    }
                }
            } else if (requestCode == requestCodeHeader) {
                val selectList = data.let { PictureSelector.obtainMultipleResult(data) }
                for (localMedia in selectList) {
                    if (localMedia.pictureType.contains("image", true)) {
                        val cutPath = if (localMedia.isCut) localMedia.cutPath else localMedia.path
                        uploadPhoto(cutPath)
                    }
                }
            }
        }
    }




    private fun uploadPhoto(imageUrl: String) {
        // The loading dialog opens before the upload; in this method it is closed only in onFail.
        showDialogLoading(true)
        if (imageUrl.startsWith("http", true)) {
            requestUpdateHeadIcon(imageUrl)
        } else {
            OSSUploadUtil.uploadOss(
                mContext as Activity,
                imageUrl,
                Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override
                    fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show(
                            "=======current=======${current}===========currentSize======${currentSize}==========totalSize=======${totalSize}========${Thread.currentThread().name}",
                            this@ChatGroupActivityCustom
                        )
                    }

                    override
                    fun onSuccess(
                        fileName: String,
                        filePath: String
                    ) {
                        LogUtil.show(
                            "====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}",
                            this@ChatGroupActivityCustom
                        )
                        requestUpdateHeadIcon(fileName)
                    }

                    override
                    fun onFail() {
                        LogUtil.show(
                            "========${Thread.currentThread().name}",
                            this@ChatGroupActivityCustom
                        )
                        this@ChatGroupActivityCustom.showDialogLoading(false)
                        this@ChatGroupActivityCustom.showToast("上传图片失败")
                    }
                }
            )
        }
    }

}
