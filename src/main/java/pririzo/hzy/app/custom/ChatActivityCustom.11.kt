package pririzo.hzy.app.custom

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import androidx.recyclerview.widget.RecyclerView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.showToast
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.util.ModuleUtil
import pririzo.hzy.app.util.isNoLoginToLogin
import java.lang.ref.WeakReference
import java.util.ArrayList

class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    private var toUserName = ""
    private var conversationId = ""
    private var entryType = 0

    override val layoutId: Int
        get() = R.layout.custom_chat_activity_chat

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    private val requestCodeHeader = 0
    private fun uploadPhoto(imageUrl: String) {
        // The loading dialog is shown before either branch. The upload failure path hides it
        // again.
        showDialogLoading(true)
        // A value starting with "http" in any letter case, which also covers https, is taken as
        // already hosted and skips the upload.
        if (imageUrl.startsWith("http", true)) {
            requestUpdateHeadIcon(imageUrl)
        } else {
            OSSUploadUtil.uploadOss(
                mContext as Activity,
                imageUrl,
                Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    // Upload progress is logged and not shown to the user.
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}",this@ChatActivityCustom)
                    }

                    // Only fileName, the stored object name, is handed on; filePath is only
                    // logged.
                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}",this@ChatActivityCustom)
                        requestUpdateHeadIcon(fileName)
                    }

                    // Failure hides the loading dialog and shows a toast, so the user can pick
                    // again.
                    override fun onFail() {
                        LogUtil.show("========${Thread.currentThread().name}",this@ChatActivityCustom)
                        showDialogLoading(false)
                        showToast(this@ChatActivityCustom,"上传图片失败")
                    }

                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a null Intent does nothing; no loading dialog has been shown yet at
        // this point.
        if (data != null && resultCode == RESULT_OK) {
            // Request code 188 is shared by the video, image and mixed pickers, so each returned
            // item is routed by its own pictureType rather than by which picker opened it.
            if (requestCode == 188) {
                // 图片、视频选择结果回调
                val selectList =
                    PictureSelector.obtainMultipleResult(data)
                // Each selected item is sent on its own, in the order the picker returns them, so
                // nine picks become nine messages.
                for (localMedia in selectList) {
                    //图片类型
                    if (localMedia.pictureType.contains("image", true)) {
                        //图片的路径
                        val path =
                            if (localMedia.isCompressed) localMedia.compressPath else localMedia.path
                        requestSendImg(path)
                    } else if (localMedia.pictureType.contains("video", true)) {
                        val uri = if (localMedia.isCompressed) {
                            localMedia.compressPath
                        } else {
                            localMedia.path
                        }
                        // The duration is read from the same local path that is sent, so it refers
                        // to the file as it stands on the device.
                        requestSendVideo(uri, null, AppUtil.getLocalVideoDuration(uri))
                    }
                }
            } else if (requestCode == requestCodeHeader) {
                val selectList =
                    PictureSelector.obtainMultipleResult(data)
                for (localMedia in selectList) {
                    //图片类型
                    if (localMedia.pictureType.contains("image", true)) {
                        //图片的路径
                        val path: String = if (localMedia.isCut) {
                            localMedia.cutPath
                        } else {
                            localMedia.path
                        }

                        uploadPhoto(path)
                    }
                }
            }
        }
    }

    /**
     * This picker is video only, needs at least one item and sets no maximum count; the result
     * comes back under request code 188.
     */
    private fun initVodSelector() {
        // Both denial callbacks show the same dialog, whether or not the system will ask again.
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permission: String) {
                PictureSelector.create(mContext as Activity)
                    .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式设置
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .selectionMode(2)// 多选
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步false或异步true 压缩 默认同步
                    .videoMaxSize(100)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "发送视频，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun initPictureSelector() {
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permission: String) {
                PictureSelector.create(mContext as Activity)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式设置
                    .maxSelectNum(9)// 最大图片选择数量
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .selectionMode(2)// 多选
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步false或异步true 压缩 默认同步
                    .videoMaxSize(100)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "发送图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * This is a single pick with camera and free-form crop, and GIFs are hidden. The result comes
     * back under the caller's request code, not 188.
     */
    private fun initPictureSelectorHeader(requestCode: Int) {
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permission: String) {
                PictureSelector.create(mContext as Activity)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式设置
                    .selectionMode(1)// 单选
                    .previewImage(true)// 是否可预览图片 true or false
                    .imageSpanCount(3)// 每行显示个数
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)// 是否裁剪
                    .freeStyleCropEnabled(true)//自由调整裁剪框
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步false或异步true 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(requestCode)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "发送图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Images and videos can be mixed here, up to 9 in total; onActivityResult splits them by type.
     */
    private fun initBothSelector() {
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permission: String) {
                PictureSelector.create(mContext as Activity)
                    .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式设置
                    .maxSelectNum(9)// 最大图片选择数量
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .selectionMode(2)// 多选
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步false或异步true 压缩 默认同步
                    .videoMaxSize(100)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "发送图片和视频，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun requestUpdateHeadIcon(headIcon: String) {

    }

    private fun initMainChangyongyuRecyclerAdapter(
        mRecyclerView: androidx.recyclerview.widget.RecyclerView,
        changyongyuList: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {

        // With clipToPadding off, items scroll through the padding area instead of being cut at
        // its edge.
        mRecyclerView.clipToPadding = false
        val adapter = object : MainChangyongyuRecyclerAdapter(changyongyuList) {}
        adapter.onItemClickListener =

            object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(rvPosition: Int, holder: RecyclerView.ViewHolder) {
                    // Both guards return before anything is sent, so a blocked or repeated tap
                    // sends nothing.
                    if (isNeedRenzheng()) {
                        return
                    }
                    if (AppUtil.isFastClick()) {
                        return
                    }

                    // rvPosition indexes the same list handed to the adapter, so adapter positions
                    // must map one to one onto changyongyuList.
                    val info = changyongyuList[rvPosition]
                    requestSendText(info.name)
                }
            }
        // This is a horizontal strip of phrases; tapping one sends its name as a text message.
        val linearLayoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(mContext as Context)
        linearLayoutManager.orientation =
            androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL
        mRecyclerView.itemAnimator?.changeDuration = 0//取消默认的item变化动画
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.adapter = adapter
        return adapter
    }

    private fun isAllowSendImgVod(): Boolean {
        return true
    }

    private fun isAllowSendMessage(): Boolean {
        return true
    }

    private fun isNeedRenzheng(): Boolean {
        return false
    }

    private fun sendMsgSuccess() {
    }

    private fun requestUpdateHongbaoStatus(
        redPacketInfo: RedPacketInfo?,
        chatInfo: ChatInfoBean?,
        isFromGetHongbao: Boolean
    ) {

    }

    private fun requestZaixianLixian() {

    }

    private fun requestTonghuaConfig() {

    }

    companion object {

        /**
         * This is process-wide state that every successful newInstance overwrites. It is never
         * cleared here, so after a chat closes it still holds the last opened id.
         */
        private var conversationId_obj = ""

        val conversationId: String
            get() {
                return conversationId_obj
            }


        fun newInstance(
            mContext: Activity,
            toUserName: String?,
            conversationId: String?,
            entryType: Int = 0
        ) {
            // The chat opens only when isNoLoginToLogin returns true.
            if (mContext.isNoLoginToLogin()) {
                // A null, empty or "0" id never starts the screen and shows a toast instead; the
                // static id is set only for accepted ids.
                if (!conversationId.isNullOrEmpty() && conversationId != "0") {
                    conversationId_obj = conversationId ?: ""
                    // Extras are keyed "nameTitle", "conversationId" and "entryType"; a null title
                    // is sent as an empty string.
                    mContext.startActivity(
                        Intent(mContext, ChatActivityCustom::class.java)
                            .putExtra("nameTitle", toUserName ?: "")
                            .putExtra("conversationId", conversationId ?: "")
                            .putExtra("entryType", entryType)
                    )
                } else {
                    showToast(mContext, "用户不存在")
                }
            }
        }
    }

    /**
     * This event carries a red packet and its type; fields start empty, 0 or null until the sender
     * fills them.
     */
    class SendHongbaoEvent {
        var evenType = ""
        var type: Int = 0
        var info: RedPacketInfo? = null
    }

    /**
     * This event carries a gift and its chat message for one conversation; every field may be
     * null.
     */
    class SendGiftInfoEvent {
        var conversationId: String? = null
        var giftInfo: GiftListInfoBean.GiftListBean? = null
        var chatInfo: ChatInfoBean? = null
    }

    /**
     * The activity is held weakly so a MediaPlayer that outlives it does not keep it in memory.
     */
    private class CompletionListener(activity: ChatActivityCustom) :
        MediaPlayer.OnCompletionListener {
        private val weakReference =
            WeakReference(activity)

        /**
         * Once the activity has been collected, completion does nothing.
         */
        override fun onCompletion(mp: MediaPlayer?) {
            val activity =
                weakReference.get()
            activity?.stopPlay()
        }

    }
}
