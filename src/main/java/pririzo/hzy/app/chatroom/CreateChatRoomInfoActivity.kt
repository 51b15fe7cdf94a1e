/*
 * Screen for a voice chat room's cover image and last-broadcast statistics, used both to set up a
 * new room and to edit an existing one. Launch extras are read in onCreate, then initView sets the
 * title by objectId, wires the two click handlers and loads room data: the latest room when
 * objectId is 0 or less, otherwise the room with that id. initViewData fills the views and the
 * shared headIcon field, and a picked gallery image replaces headIcon with a local path. On
 * confirm, a local path is first uploaded to OSS, then requestUpdateData saves the room and either
 * opens ChatRoomActivity after the microphone permission is granted or shows the server message
 * and closes.
 */
package pririzo.hzy.app.chatroom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getRoomPermission
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import kotlinx.android.synthetic.main.chatroom_activity_create_chatroom_info.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.util.isNoLoginToLogin
import pririzo.hzy.app.util.ModuleUtil

/**
 * 描述：Voice房间信息
 *
 */

class CreateChatRoomInfoActivity : AppBaseActivity() {

    /**
     * Room id; 0 means no room is known yet. It comes from the intent or from the latest-room
     * response, and it decides the title, the load endpoint, whether chatRoomId is sent on save,
     * and which branch runs after saving.
     */
    internal var objectId:Int = 0
    /**
     * Only read after saving a room whose objectId is nonzero: 0 shows the server message and
     * closes, any other value opens the room after the microphone permission is granted.
     */
    internal var isFromCreate:Int = 0
    private var isGerenfang:Int = 0
    private var isYouxi = false
    companion object {
        /**
         * Starts the screen only when isNoLoginToLogin returns true. Defaults equal the field
         * defaults, so an omitted argument and a missing extra read the same.
         */
        fun newInstance(mContext: BaseActivity, objectId:Int = 0, isGerenfang:Int = 0, isFromCreate:Int = 0, isYouxi:Boolean = false ) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, CreateChatRoomInfoActivity::class.java)
                        .putExtra("objectId",objectId)
                        .putExtra("isGerenfang",isGerenfang)
                        .putExtra("isFromCreate",isFromCreate)
                        .putExtra("isYouxi",isYouxi))
            }
        }
    }

    override fun getEmptyLayout(): View? {
        return root_layout
    }

    override fun isDestroyActOnPause(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fields are filled before super.onCreate, so objectId is already set if the base class
        // builds the view from there; initView relies on it for the title and the endpoint.
        objectId = intent.getIntExtra("objectId",objectId)
        isGerenfang = intent.getIntExtra("isGerenfang",isGerenfang)
        isFromCreate = intent.getIntExtra("isFromCreate",isFromCreate)
        isYouxi = intent.getBooleanExtra("isYouxi", isYouxi)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_create_chatroom_info
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true,true)
        // The title is chosen once, from the launch objectId. A room adopted later by requestData
        // does not change the title or button text.
        if (objectId != 0) {
            layout_header.setTitle("房间设置")
            confirm_text.setText("保存")
        }else {
            layout_header.setTitle("我的房间")
            confirm_text.setText("开始直播")
        }

        header_icon_layout.setOnClickListener {
            // Drops rapid repeat taps so the gallery is not opened twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            initPictureSelector(requestCodePhoto)
        }
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // headIcon may be empty, a remote URL or a local file path here; uploadPhoto decides
            // which of these to upload.
            uploadPhoto(headIcon)
        }
        initData()
    }

    private fun initData() {
        // A loading state is shown first; the common next and error helpers in requestData are
        // then called on either outcome.
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        // With no room id, the user's latest room is fetched instead, and if one exists its id is
        // adopted for the later save.
        if (objectId <= 0) {
            val observable = BaseRequestUtil.getHttpApi().roomInfoLast()
            BaseRequestUtil.requestApiEntity(observable, mContext, this,object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@CreateChatRoomInfoActivity, null)
                    val data = t.data
                    if (data != null && data.businessChatRoom != null) {
                        // Falls back to the row id when chatRoomId is 0. Example: chatRoomId 0 and
                        // id 57 give objectId 57, so a save sends chatRoomId "57" and takes the
                        // existing-room branch.
                        if (data.businessChatRoom.chatRoomId == 0) {
                            data.businessChatRoom.chatRoomId = data.businessChatRoom.id.toInt()
                        }
                        objectId = data.businessChatRoom.chatRoomId
                        initViewData(data.businessChatRoom)
                        no_room_tip_layout.visibility = View.GONE
                        room_tip_layout.visibility = View.VISIBLE
                    }else {
                        // No room: an empty bean resets the cover to its upload state and all
                        // statistics to placeholders. The tip layout shown depends on whether
                        // getRoomPermission is nonzero.
                        initViewData(DataInfoBean())
                        if (mContext.getRoomPermission() != 0) {
                            no_room_tip_layout.visibility = View.GONE
                            room_tip_layout.visibility = View.VISIBLE
                        }else {
                            no_room_tip_layout.visibility = View.VISIBLE
                            room_tip_layout.visibility = View.GONE
                        }
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@CreateChatRoomInfoActivity, errorInfo, null)
                }

            })
        }else {
            val observable = BaseRequestUtil.getHttpApi().roomInfo(objectId)
            BaseRequestUtil.requestApiEntity(observable, mContext, this,object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@CreateChatRoomInfoActivity, null)
                    // When the response has no data, the views keep their current state. This path
                    // reads chatRoomDetails, not businessChatRoom.
                    t.data?.let {
                        initViewData(it.chatRoomDetails)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@CreateChatRoomInfoActivity, errorInfo, null)
                }

            })
        }
    }

    private fun initViewData(info: DataInfoBean) {
        // Overwrites headIcon with the server cover, and a null cover becomes "". A gallery pick
        // made before this response arrives is therefore replaced.
        headIcon = info.avatarUrl?: ""

        if (headIcon.isNotEmpty()) {
            header_icon.visibility = View.VISIBLE
            header_icon.setImageURLRound(headIcon,AppUtil.dp2px(10f))

            header_icon_mask.visibility = View.VISIBLE
            shangchuan_tip_img.visibility = View.INVISIBLE
            genghuan_tip_img.visibility = View.VISIBLE
            shangchuan_tip_text.setText("更改我的直播封面图")
        }else {
            header_icon.visibility = View.INVISIBLE
            header_icon_mask.visibility = View.INVISIBLE
            shangchuan_tip_img.visibility = View.VISIBLE
            genghuan_tip_img.visibility = View.INVISIBLE
            shangchuan_tip_text.setText("上传我的直播封面图")
        }

        if (info.lastChatRoomData != null) {
            // The time range appears as "(start-end)" only when both ends are present, for example
            // "(20:00-22:00)". Otherwise a no-data placeholder is shown.
            if (info.lastChatRoomData.startTime.isNullOrEmpty() || info.lastChatRoomData.endTime.isNullOrEmpty()) {
                shangci_kaibo_time_text.setText("(暂无数据)")
            }else {
                shangci_kaibo_time_text.setText("(" + info.lastChatRoomData.startTime + "-" + info.lastChatRoomData.endTime + ")")
            }
            guankan_renshu_text.setText(info.lastChatRoomData.watchCount.toString())
            lianmaicishu_text.setText(info.lastChatRoomData.microphoneCount.toString())
            shouru_tip_text.setText(AppUtil.formatPrice(info.lastChatRoomData.incomeAmount))
        }else{
            shangci_kaibo_time_text.setText("(暂无数据)")
            guankan_renshu_text.setText("0")
            lianmaicishu_text.setText("0")
            shouru_tip_text.setText("0")
        }
    }

    /**
     * Passed to forResult in initPictureSelector and matched again in onActivityResult.
     */
    private val requestCodePhoto:Int = 90
    private var headIcon:String = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a null intent leaves headIcon and the views unchanged.
        if (null != data && resultCode == Activity.RESULT_OK) { //图片选择结果回调
            when (requestCode) {
                requestCodePhoto -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Every image entry overwrites headIcon, so the last image in the list wins.
                    // Entries whose type does not contain "image" (case-insensitive) are skipped.
                    selectList.forEach {
                        if (it.pictureType.contains("image",true)) {
                            // The cropped path is used when the item was cut, otherwise the
                            // original path. Either one is a local path, so confirm will upload it
                            // first.
                            headIcon = if (it.isCut) it.cutPath else it.path
                            header_icon.setImageURLRound(headIcon,AppUtil.dp2px(10f))
                            header_icon.visibility = View.VISIBLE
                            header_icon_mask.visibility = View.VISIBLE
                            shangchuan_tip_img.visibility = View.INVISIBLE
                            genghuan_tip_img.visibility = View.VISIBLE
                            shangchuan_tip_text.setText("更改我的直播封面图")
                        }

                    }

                }
            }
        }
    }

    private fun requestUpdateData() {
        mContext.showDialogLoading(true)
        val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
        // chatRoomId is left out for a new room (objectId 0) and set to the id string for an
        // existing one.
        if (objectId != 0) {
            chatRoomInfo.chatRoomId = objectId.toString()
        }
        chatRoomInfo.avatarUrl = headIcon
        val observable = BaseRequestUtil.getHttpApi().createRoomShangye(chatRoomInfo)
        BaseRequestUtil.requestApiString(observable, mContext, this,object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@CreateChatRoomInfoActivity, null, 1)
                // objectId 0 means a room was just created. The response data is taken as the new
                // room's id and parsed to Int. Null data shows the message and closes without
                // entering a room.
                if (objectId == 0) {
                    t.data?.let {
                        // Entering the room requires RECORD_AUDIO. Both denial callbacks show the
                        // same settings dialog, and the screen stays open.
                        ModuleUtil.requestPermissions(mContext, object : BasePermission {
                            override fun grantPermission(name: String) {
                                ChatRoomActivity.newInstance(mContext,it.toInt(),1,0)
                                finish()
                            }

                            override fun deniedAskPermission(name: String) {
                                PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                            }

                            override fun deniedNoAskPermission(name: String) {
                                PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                            }
                        }, "进入语音房间，需要访问 \"麦克风权限\"", Manifest.permission.RECORD_AUDIO)

                    }?: run {
                        mContext.showToastCenterText(t.msg)
                        finish()
                    }
                }else {

                    // Editing from outside the create flow just confirms and closes. Otherwise it
                    // enters the saved room the same way a new room does.
                    if (isFromCreate == 0) {
                        mContext.showToastCenterText(t.msg)
                        finish()
                    }else {
                        ModuleUtil.requestPermissions(mContext, object : BasePermission {
                            override fun grantPermission(name: String) {
                                ChatRoomActivity.newInstance(mContext,objectId,1,0)
                                finish()
                            }

                            override fun deniedAskPermission(name: String) {
                                PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                            }

                            override fun deniedNoAskPermission(name: String) {
                                PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                            }
                        }, "进入语音房间，需要访问 \"麦克风权限\"", Manifest.permission.RECORD_AUDIO)
                    }
                }

            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@CreateChatRoomInfoActivity,errorInfo, null, 1)
            }

        })
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the screen loses focus.
        AppUtil.hideInput(this)
        destroyActOnPause()
    }

    /**
     * Storage read and write permissions are requested before the gallery opens. On grant, the
     * picker is launched for a result with the given request code. Either denial shows the same
     * dialog.
     */
    private fun initPictureSelector(requestCode: Int) {
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(1)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(true)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .freeStyleCropEnabled(true)//裁剪框是否可拖拽
                        .showCropFrame(true)//是否显示裁剪边框
                        .showCropGrid(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100)
                        .forResult(requestCode)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Three cases: an empty value saves with an empty avatarUrl; a value starting with "http" in
     * any letter case counts as remote and is saved as is; any other value is treated as a local
     * file, uploaded to OSS under Constant.DIR_IMG, and saved once the upload succeeds.
     */
    private fun uploadPhoto(imageUrl:String) {
        showDialogLoading(true)
        if (imageUrl.isEmpty()) {
            requestUpdateData()
        }else {
            if (imageUrl.startsWith("http",true)) {
                requestUpdateData()
            }else {
                OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "========" + Thread.currentThread().name, this@CreateChatRoomInfoActivity)
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@CreateChatRoomInfoActivity)
                        // The OSS fileName, not the local path, becomes the avatarUrl sent by
                        // requestUpdateData.
                        headIcon = fileName
                        requestUpdateData()
                    }

                    // The loading dialog started above is closed here, because requestUpdateData
                    // is not reached. headIcon keeps the local path, so the next confirm tap tries
                    // the upload again.
                    override fun onFail() {
                        LogUtil.show("========" + Thread.currentThread().name, this@CreateChatRoomInfoActivity)
                        showDialogLoading(false)
                        showToast("上传图片失败")
                    }
                })
            }
        }

    }

}
