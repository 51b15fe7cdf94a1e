/*
 * Lets a signed-in user create a new family or edit an existing one, with the mode set by the
 * objectId extra (0 creates, any other value edits). In edit mode requestData fetches the family
 * and initViewData fills in the avatar, name and greeting; in create mode the loading state is
 * cleared right away. Choosing an avatar goes through a permission request and PictureSelector,
 * and onActivityResult stores the local path. On confirm, uploadPhoto sends a local image to OSS
 * first, then requestUpdateData posts a create or update, broadcasts an UpdateUserInfoEvent and
 * finishes. headIcon is the state shared by the fetch, the picker, the upload and the save.
 */
package pririzo.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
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
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import kotlinx.android.synthetic.main.mine_activity_create_jiazu.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.util.isNoLoginToLogin
import pririzo.hzy.app.util.ModuleUtil

/**
 * 创建家族和编辑家族
 **/
class CreateJiazuActivity : AppBaseActivity() {
    //家族id,0 创建家族，非0 编辑家族
    private var objectId = 0
    /**
     * Turns false once the first onResume has run.
     */
    private var isFirstResume = true

    /**
     * Holds one of three things: the avatar loaded in edit mode, a local file path from the
     * picker, or the file name returned by the upload. uploadPhoto tells them apart by emptiness
     * and an "http" prefix.
     */
    private var headIcon = "" //家族头像

    /**
     * Request code given to the picker's forResult and matched in onActivityResult, which ignores
     * any other code.
     */
    private var requestTypeHeadIcon = 32//请求的是图片类型

    /**
     * root_layout is the container that showEmptyLoading covers while data loads.
     */
    override fun getEmptyLayout(): View? {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate runs; a missing extra keeps the default 0, which means create
        // mode.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            this@CreateJiazuActivity.immersionBar(), mContext, layout_header, true, true
        )
        layout_header.setTitle(if (objectId == 0) "创建家族" else "编辑家族")

        //点击选择头像
        initClickPhoto()
        /**
         * 简介输入框监听最大长度
         */
        sign_num_tip_text.text = "0/${50}"
        // Shows the current greeting length over 50, so a 12-character greeting reads "12/50".
        sign_edit.addTextChangedListener(object :
            LayoutTextWithContent.LayoutTextWatch(sign_edit, true) {
            //输入完成观察
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // A null or cleared text resets the counter to "0/50" instead of reading a length.
                if (s == null || s.isEmpty()) {
                    sign_num_tip_text.text = "0/${50}"
                } else {
                    sign_num_tip_text.text = "${s.length}/${50}"
                }
            }
        })
        /**
         * 家族名称输入框监听最大长度
         */
        jiazu_name_tip_text.text = "0/${20}"
        // Uses the same counter pattern for the family name with a limit of 20, so 7 characters
        // read "7/20".
        jiazu_name_edit.addTextChangedListener(object :
            LayoutTextWithContent.LayoutTextWatch(sign_edit, true) {
            //输入完成观察
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if (s == null || s.isEmpty()) {
                    jiazu_name_tip_text.text = "0/${20}"
                } else {
                    jiazu_name_tip_text.text = "${s.length}/${20}"
                }
            }
        })

        confirm_text.text = if (objectId == 0) "创建" else "编辑"
        confirm_text.setOnClickListener {
            // Repeated quick taps are dropped so one tap sends one submission.
            if (AppUtil.isFastClick()) return@setOnClickListener
            //验证输入内容
            val editable = jiazu_name_edit.text
            // Only the name is checked; the greeting and avatar may be left empty.
            if (editable == null || editable.isEmpty()) {
                (mContext as Activity).showToast("请输入家族名称")
                return@setOnClickListener
            }
            AppUtil.hideInput(this as Activity)
            // The current headIcon is handed over, and uploadPhoto decides whether an upload is
            // needed before saving.
            uploadPhoto(headIcon)
        }
        initData()
    }

    private fun initData() {
        // The loading view stays up until requestData ends it through nextInfoCommon or
        // errorInfoCommon.
        showEmptyLoading()
        requestData()
    }

    //点击右上角重试
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun initViewData(info: DataInfoBean, isFromOnResume: Boolean) {
        // Both callers use the default false, so the fields are filled on every fetch; with true
        // nothing here changes.
        if (!isFromOnResume) {//设置头像地址
            headIcon = info.headIcon ?: ""
            // An empty avatar shows the placeholder drawable, which is also the image used on load
            // failure.
            if (headIcon.isEmpty()) {
                header_icon.setImageURLRound(
                    R.drawable.fabu_img, AppUtil.dp2px(8f), true, 0, 0, R.drawable.fabu_img
                )
            } else {
                header_icon.setImageURLRound(
                    headIcon, AppUtil.dp2px(8f), true, 0, 0, R.drawable.fabu_img
                )
            }

            jiazu_name_edit.setText(info.familyName ?: "")
            // post delays setSelection until the text has been applied, which puts the cursor at
            // the end; the length comes from the same null fallback, so it never exceeds the text.
            jiazu_name_edit.post {
                jiazu_name_edit.setSelection((info.familyName ?: "").length)
            }
            sign_edit.setText(info.greetingText ?: "")
            sign_edit.post {
                sign_edit.setSelection((info.greetingText ?: "").length)
            }
        }
    }

    //请求数据
    private fun requestData(isFromOnResume: Boolean = false) {
        // In create mode nothing is fetched; nextInfoCommon is called directly only to end the
        // loading state.
        if (objectId != 0) {
            BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().jiazuInfo(objectId), mContext, this,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@CreateJiazuActivity, null)
                        // If the response has no data the fields stay empty, but the loading state
                        // has already been ended.
                        t.data?.let {
                            initViewData(it, isFromOnResume)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@CreateJiazuActivity, errorInfo, null)
                    }

                })
        } else {
            BaseRequestUtil.nextInfoCommon(mContext, this, null)
        }
    }

    //创建家族、编辑家族
    private fun requestUpdateData() {
        // The body is built from the field values at submit time; headIcon is then empty, an http
        // address or the name of the uploaded file.
        val jiazuInfo = BaseRequestBody.JiazuInfo()
        jiazuInfo.familyName = jiazu_name_edit.text.toString()
        jiazuInfo.greeting = sign_edit.text.toString()
        jiazuInfo.headPortrait = headIcon

        // objectId alone selects the update or create endpoint, which both take the same body.
        val requestObservable = if (objectId != 0) {
            BaseRequestUtil.getHttpApi().updateJiazu(jiazuInfo)
        } else {
            BaseRequestUtil.getHttpApi().createJiazu(jiazuInfo)
        }

        BaseRequestUtil.requestApiInt(
            requestObservable,
            mContext, this, object : HttpObserver<Int>(mContext) {
                override fun next(t: BaseResponse<Int>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@CreateJiazuActivity, null, 1)
                    (mContext as Activity).showToastCenterText(t.msg)
                    // Broadcast so that other screens listening on the event bus can refresh user
                    // data.
                    EventBusUtil.post(UpdateUserInfoEvent())
                    // A null id becomes 0; only a create with a nonzero id opens the new family's
                    // page, and the screen finishes on every success.
                    val id = t.data ?: 0
                    if (objectId == 0 && id != 0) { //创建家族后跳转到此页面
                        JiazuInfoMineActivity.newInstance(mContext, id)
                    }
                    finish()
                }

                override fun error(errorInfo: String?) {
                    // On error the screen stays open with the entered values, so the user can
                    // submit again.
                    BaseRequestUtil.errorInfoCommon(mContext, this@CreateJiazuActivity, errorInfo, null, 1)
                }

            })
    }


    /**
     * 点击选择照片
     */
    private fun initClickPhoto() {
        // The placeholder is drawn first so the avatar slot is not blank before any edit-mode data
        // arrives.
        header_icon.setImageURLRound(
            R.drawable.fabu_img, AppUtil.dp2px(8f), true, 0, 0, R.drawable.fabu_img
        )
        header_icon.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            initPictureSelector(requestTypeHeadIcon)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or null data leaves headIcon unchanged.
        if (data != null && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                requestTypeHeadIcon -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // The picker is set to single selection; if more than one image did come back,
                    // the last one would replace the earlier ones.
                    selectList.forEach { media ->
                        val pictureType = media.pictureType
                        if (pictureType.contains("image", true)) {
                            // The cropped file is used when cropping happened. Either path is
                            // local, so uploadPhoto will upload it.
                            headIcon = if (media.isCut) media.cutPath else media.path
                            header_icon.setImageURLRound(
                                headIcon,
                                AppUtil.dp2px(8f),
                                true,
                                0,
                                0,
                                R.drawable.fabu_img
                            )
                        }
                    }
                }
            }
        }
    }

    //打开图片选择器
    private fun initPictureSelector(requestCode: Int) {
        // The gallery opens only from grantPermission; both denial callbacks show the same
        // explanation dialog.
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext as Activity)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)//主题样式
                    .selectionMode(1)//选择模式 单选
                    .previewImage(true)//是否可预览图片
                    .imageSpanCount(3)//每行显示个数
                    .isCamera(true)//是否显示拍照按钮
                    .isGif(false)//是否显示gif图片
                    .isZoomAnim(true)//图片列表点击 缩放效果 默认true
                    .enableCrop(true)// 是否裁剪
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .compress(false)// 是否开启压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(requestCode)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity, getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity, getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        },
            "选择图片，需要访问 \"手机存储权限\"",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
        )
    }

    //上传图片
    private fun uploadPhoto(imageUrl: String) {
        // The dialog is shown before any branch runs; on success it is ended by
        // requestUpdateData's callbacks, and an upload failure hides it here.
        showDialogLoading(true)
        if (imageUrl.isEmpty()) {//不上传头像,直接请求数据
            requestUpdateData()
            return
        }
        // The case-insensitive "http" check treats the value as already remote, such as an
        // unchanged avatar in edit mode.
        if (imageUrl.startsWith("http", true)) { //不需要上传新头像 直接请求数据
            requestUpdateData()
        } else {//如果上传头像，上传成功后再请求数据
            OSSUploadUtil.uploadOss(
                mContext as Activity,
                imageUrl,
                Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override fun onUploading(
                        current: Int,
                        currentSize: String,
                        totalSize: String
                    ) {
                        LogUtil.show(
                            "=======current=======$current===========currentSize======$currentSize==========totalSize=======${totalSize}" +
                                    "========${Thread.currentThread().name}", this@CreateJiazuActivity
                        )
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show(
                            "====fileName=====${fileName}=======filePath=======${filePath}" +
                                    "========${Thread.currentThread().name}", this@CreateJiazuActivity
                        )
                        // The local path is replaced with the uploaded file name before the save,
                        // so the request sends the remote name.
                        headIcon = fileName
                        requestUpdateData() //更新或保存数据
                    }

                    // When the upload fails the save is never sent, and headIcon keeps the local
                    // path, so the next confirm tap tries the upload again.
                    override fun onFail() {
                        LogUtil.show(
                            "========${Thread.currentThread().name}", this@CreateJiazuActivity
                        )
                        showDialogLoading(false)
                        this@CreateJiazuActivity.showToast("上传图片失败")
                    }
                })
        }
    }

    companion object {
        /**
         * @param objectId 0 创建家族，非0，编辑家族
         */
        fun newInstance(mContext: BaseActivity, objectId: Int = 0) {
            // When the login check returns false, the activity is not started.
            if (!(mContext).isNoLoginToLogin()){
                return
            }
            // objectId goes into the same extra key that onCreate reads.
            mContext.startActivity(
                Intent(mContext, CreateJiazuActivity::class.java)
                    .putExtra("objectId", objectId)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_create_jiazu
    }
}
