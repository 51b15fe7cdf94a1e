/*
 * Lets the current user fill in a guild's name, intro, bank card, logo and a second image, then
 * submit them as either an edit or a creation request. initView wires the clicks and calls
 * requestData, which fetches the user's own guild, stores its guild id and owner id, and fills the
 * form. Submitting runs a fixed chain: validate, uploadPhoto, uploadPhotoBg, then
 * requestUpdateData, with each upload step swapping a local path for the uploaded file name before
 * moving on. Edit or create mode comes from comparing the stored owner id with the current user
 * id, once at startup and again after the fetch.
 */
package pririzo.hzy.app.gonghui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getGonghuiUserId
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setGonghuiIdMine
import hzy.app.networklibrary.util.setGonghuiUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import kotlinx.android.synthetic.main.gonghui_activity_create_gonghui.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.util.isNoLoginToLogin
import pririzo.hzy.app.util.ModuleUtil

/**
 * The form state lives in headIcon and headIconBg plus the text widgets, and every path to the
 * server reads them at send time.
 */
class CreateGonghuiActivity : AppBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.gonghui_activity_create_gonghui
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    /**
     * Defaults to 0 when the caller passes no extra; it is read before super.onCreate so it
     * already holds its value while the base onCreate runs.
     */
    private var objectId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)

        // Uses the owner id cached from an earlier session, so the title can show edit mode before
        // the fetch finishes; requestData repeats this check with fresh values.
        if (mContext.getGonghuiUserId() == getUserId(mContext)) {
            layout_header.setTitle("编辑公会")
            confirm_text.text = "编辑公会"
        } else {
            layout_header.setTitle("创建公会申请")
            confirm_text.text = "申请创建"
        }

        header_icon_layout.setOnClickListener {
            // isFastClick drops rapid repeated taps so the permission prompt and picker are not
            // opened twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            initPictureSelector(requestCodePhoto)
        }
        header_icon_layout_beijing.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            initPictureSelector(requestCodePhotoBg)
        }
        // putStrSearch colours the "*" in red_f0 to mark the field as required; the bank card
        // field gets no such mark.
        gonghui_mingcheng_text.getTitleText().text = AppUtil.putStrSearch(mContext, "*", "*公会名称", R.color.red_f0)
        gonghui_jieshao_text.getTitleText().text = AppUtil.putStrSearch(mContext, "*", "*公会介绍", R.color.red_f0)
        gonghui_logo_tip_text.text = AppUtil.putStrSearch(mContext, "*", "*公会logo", R.color.red_f0)
        // Checks run in order: empty name, forbidden words in the name, empty intro, forbidden
        // words in the intro, missing logo. The first failure shows a toast and stops. The bank
        // card and the second image are not checked, and an empty second image simply skips its
        // upload.
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val nameContent = gonghui_mingcheng_text.getContentTextStr()
            if (nameContent.length == 0) {
                mContext.showToast("请输入公会名称")
                return@setOnClickListener
            }
            if (MinganciUtil.isContainMinganci(mContext, nameContent)) {
                mContext.showToast("公会名称含违禁内容请重新输入")
                return@setOnClickListener
            }

            val introContent = gonghui_jieshao_text.getContentTextStr()
            if (introContent.length == 0) {
                mContext.showToast("请输入公会介绍")
                return@setOnClickListener
            }
            if (MinganciUtil.isContainMinganci(mContext, introContent)) {
                mContext.showToast("公会介绍含违禁内容请重新输入")
                return@setOnClickListener
            }

            // headIcon is either a local picker path or the value loaded from the server, so a
            // logo from an existing guild passes this check.
            if (headIcon.length == 0) {
                mContext.showToast("请上传公会logo")
                return@setOnClickListener
            }

            uploadPhoto(headIcon)
        }
        initData()
    }

    private fun initData() {
        requestData()
    }

    private fun requestData() {
        // Errors are ignored in error(), so a failed fetch leaves the form blank and keeps the
        // mode chosen in initView.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.gonghuiInfoMine(), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                // apply returns its receiver, so the elvis lambda below runs only when t.data is
                // null. Status 1 stores the guild and owner ids; for example, if userId equals the
                // current user, the screen switches to edit mode. Any other status, or no data,
                // stores 0 for both, which selects create mode.
                t.data?.apply {
                    if (status == 1) {
                        mContext.setGonghuiIdMine(guildId)
                        mContext.setGonghuiUserId(userId)
                    } else {
                        mContext.setGonghuiIdMine(0)
                        mContext.setGonghuiUserId(0)
                    }
                } ?: {
                    mContext.setGonghuiIdMine(0)
                    mContext.setGonghuiUserId(0)
                }()

                if (mContext.getGonghuiUserId() == getUserId(mContext)) {
                    layout_header.setTitle("编辑公会")
                    confirm_text.text = "编辑公会"
                } else {
                    layout_header.setTitle("创建公会申请")
                    confirm_text.text = "申请创建"
                }

                // The form is filled even when status is not 1, as long as data is present.
                t.data?.apply {
                    initViewData(this)
                }
            }

            override fun error(errorInfo: String?) {

            }
        })
    }

    /**
     * Null name and intro become empty text. An empty image value shows the fabu_img placeholder,
     * and all images use 8dp rounded corners.
     */
    private fun initViewData(info: DataInfoBean) {
        gonghui_mingcheng_text.setContentStr(info.guildName ?: "")
        gonghui_jieshao_text.setContentStr(info.intro ?: "")
        yinhangka_tip_text.setContentStr(info.bankCard)
        headIcon = info.headIcon ?: ""
        if (headIcon.length > 0) {
            header_icon.setImageURLRound(headIcon, AppUtil.dp2px(8f))
        } else {
            header_icon.setImageURLRound(R.drawable.fabu_img, AppUtil.dp2px(8f))
        }

        // The second image round-trips through businessLicense: it is loaded from that field here
        // and sent back under the same name in requestUpdateData.
        headIconBg = info.businessLicense ?: ""
        if (headIconBg.length > 0) {
            header_icon_beijing.setImageURLRound(headIconBg, AppUtil.dp2px(8f))
        } else {
            header_icon_beijing.setImageURLRound(R.drawable.fabu_img, AppUtil.dp2px(8f))
        }
    }

    /**
     * These codes route picker results in onActivityResult: 90 sets the logo and 91 sets the
     * second image.
     */
    private val requestCodePhoto = 90
    private val requestCodePhotoBg = 91
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or missing data leaves both images as they were.
        if (data == null) return
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                requestCodePhoto -> {
                    // Each image entry overwrites headIcon, so if several are returned the last
                    // one wins. The cropped path is used when isCut is set; otherwise the original
                    // path is used.
                    PictureSelector.obtainMultipleResult(data).forEach {
                        if (it.pictureType.contains("image", true)) {
                            headIcon = if (it.isCut) it.cutPath else it.path
                            header_icon.setImageURLRound(headIcon, AppUtil.dp2px(8f))
                        }
                    }
                }
                requestCodePhotoBg -> {
                    PictureSelector.obtainMultipleResult(data).forEach {
                        if (it.pictureType.contains("image", true)) {
                            headIconBg = if (it.isCut) it.cutPath else it.path
                            if (headIconBg.length > 0) {
                                header_icon_beijing.setImageURLRound(headIconBg, AppUtil.dp2px(8f))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * By the time this runs, headIcon and headIconBg hold uploaded file names, existing http URLs
     * or empty strings. The endpoint is chosen by the same owner check used for the title:
     * updateGonghui for the owner, createGonghui otherwise.
     */
    private fun requestUpdateData() {
        mContext.showDialogLoading(true)
        val updateBean = BaseRequestBody.ChatRoomInfo().apply {
            guildName = gonghui_mingcheng_text.getContentTextStr()
            intro = gonghui_jieshao_text.getContentTextStr()
            bankCard = yinhangka_tip_text.getContentTextStr()
            avatar = headIcon
            businessLicense = headIconBg
        }
        BaseRequestUtil.requestApiString(
                if (mContext.getGonghuiUserId() == getUserId(mContext))
                    BaseRequestUtil.httpApi.updateGonghui(updateBean)
                else BaseRequestUtil.httpApi.createGonghui(updateBean), mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        // On success, the common handler runs, UpdateUserInfoEvent is posted so
                        // subscribers can refresh user data, the server message is shown, and the
                        // screen closes.
                        BaseRequestUtil.nextInfoCommon(mContext, this@CreateGonghuiActivity, null, 1)
                        EventBusUtil.post(UpdateUserInfoEvent())

                        mContext.showToastCenterText(t.msg)
                        finish()
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@CreateGonghuiActivity, errorInfo, null, 1)
                    }
                }
        )
    }

    /**
     * Both start empty and are filled from the server, the picker or an upload's returned file
     * name.
     */
    private var headIcon = ""
    private var headIconBg = ""
    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the screen loses focus.
        AppUtil.hideInput(this)
        destroyActOnPause()
    }

    /**
     * The picker opens only after both storage permissions are granted. Both kinds of denial show
     * the same explanation dialog, and no picker opens.
     */
    private fun initPictureSelector(requestCode: Int) {
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                // The picker is set to a single-choice gallery of still images, with a camera
                // entry, no GIFs and no cropping or compression, and it returns through
                // onActivityResult with the given requestCode.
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
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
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
        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    //上传图片
    private fun uploadPhoto(imageUrl: String) {
        showDialogLoading(true)
        if (imageUrl.length == 0) {
            uploadPhotoBg(headIconBg)
            return
        }
        if (imageUrl.startsWith("http", true)) {
            uploadPhotoBg(headIconBg)
            return
        }
        OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@CreateGonghuiActivity)
                // The request sends the uploaded name instead of the local path because headIcon
                // is replaced before the next step runs.
                headIcon = fileName
                //上传成功图片
                uploadPhotoBg(headIconBg)
            }

            // A failure hides the loading dialog and ends the chain, so neither the second upload
            // nor the create or edit request is sent.
            override fun onFail() {
                LogUtil.show("========" + Thread.currentThread().name, this@CreateGonghuiActivity)
                showDialogLoading(false)
                showToast("上传图片失败")
            }

            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "========" + Thread.currentThread().name, this@CreateGonghuiActivity)
            }

        })
    }

    //上传图片
    private fun uploadPhotoBg(imageUrl: String) {
        // Same rules as uploadPhoto, but a skip or a successful upload leads to requestUpdateData,
        // which ends the chain.
        showDialogLoading(true)
        if (imageUrl.length == 0) {
            requestUpdateData()
            return
        }
        if (imageUrl.startsWith("http", true)) {
            requestUpdateData()
            return
        }
        OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@CreateGonghuiActivity)
                headIconBg = fileName
                //上传成功图片
                requestUpdateData()
            }

            // A failure here also stops the chain; headIcon keeps any name already returned by the
            // logo upload.
            override fun onFail() {
                LogUtil.show("========" + Thread.currentThread().name, this@CreateGonghuiActivity)
                showDialogLoading(false)
                showToast("上传图片失败")
            }

            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "========" + Thread.currentThread().name, this@CreateGonghuiActivity)
            }

        })
    }

    companion object {
        /**
         * The activity starts only when isNoLoginToLogin returns true; objectId defaults to 0 and
         * is passed as the "objectId" extra.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int = 0) {
            if (!mContext.isNoLoginToLogin()) return
            mContext.startActivity(Intent(mContext, CreateGonghuiActivity::class.java).putExtra("objectId", objectId))
        }
    }
}
