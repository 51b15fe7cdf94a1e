/*
 * Runs a real-person verification screen: it opens the camera for a photo, shrinks and re-encodes
 * the image as JPEG, uploads it to OSS unless it is empty or already an http URL, and sends the
 * result to the verification API. The photo travels through headIcon: onActivityResult sets it to
 * the local file, and the OSS success callback replaces it with the uploaded file name before
 * requestUpdateData reads it. The request's success or error callback then switches the result
 * banner, tip texts and confirm button between a "passed" layout and a "failed, re-upload" layout.
 * On success it posts UpdateUserInfoEvent, which eventInfo handles by reloading the top avatar.
 */
package pririzo.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia

import com.blankj.utilcode.util.FileIOUtils

import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.CrashHandler
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.CardInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FileUtils
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.setZhenrenrenzheng
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.util.ModuleUtil

class ZhenrenRenzhengInfoFragment : BaseFragment() {

    /**
     * Comes from the "entryType" argument that newInstance puts in the bundle; onCreate reads it
     * back.
     */
    private var entryType = 0

    /**
     * Holds the photo being verified, in stages: first the picked or cropped local path, then the
     * compressed JPEG path, then the OSS file name after upload. requestUpdateData sends whatever
     * it holds at that moment as imgUrl.
     */
    private var headIcon = ""

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_zhenrenrenzheng_info
    }


    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments, the elvis operator makes entryType 0.
        entryType = arguments?.getInt("entryType")?:0
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * 重写父类方法
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored. The root layout is
        // built the first time the fragment becomes visible, and never again after that.
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initData() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is already visible when its view is created, the root is built here;
        // otherwise setUserVisibleHint builds it when the fragment is first shown.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // initClickPhoto runs before the placeholders below are set, so the camera request goes
        // out as soon as the view is set up.
        initClickPhoto()
        //用户头像
        mView.findViewById<CircleImageView>(R.id.header_icon_tip).setImageURLRound(
            getUrl(mContext),
            AppUtil.dp2px(12f), true,
            0, 0,
            R.drawable.fabu_img
        )
        // The lower avatar starts as the placeholder drawable and is replaced with the chosen
        // photo in onActivityResult.
        mView.findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(
            R.drawable.fabu_img,
            AppUtil.dp2px(12f), true,
            0, 0,
            R.drawable.fabu_img
        )
        //认证结果 默认为 上传认证照片
        mView.findViewById<TextViewApp>(R.id.renzheng_result_tip_text).text =
            "上传认证照片"
        // The result banner, both tips and both action texts stay hidden until one of the request
        // callbacks reveals them.
        mView.findViewById<FrameLayout>(R.id.renzheng_jieguo_tip_layout).visibility = View.INVISIBLE
        //认证失败提示
        mView.findViewById<TextViewApp>(R.id.renzheng_shibai_tip_text).visibility = View.INVISIBLE
        mView.findViewById<ImageView>(R.id.renzheng_shibai_tip_img).visibility = View.INVISIBLE
        //认证成功提示
        mView.findViewById<TextViewApp>(R.id.renzheng_chenggong_tip_text).visibility = View.INVISIBLE
        //按钮 初始默认编辑头像
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = "编辑头像"
        mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.INVISIBLE
        mView.findViewById<TextViewApp>(R.id.chongxinshangchuan_tip_text).visibility = View.INVISIBLE

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The button's text doubles as its state. After a successful submit it reads 我知道了 and
            // closes the host activity; with any other text it opens UpdateUserInfoActivity.
            if (mView.findViewById<TextViewApp>(R.id.confirm_text).text.toString() == "我知道了"){
                mContext.finish()
            } else {
                UpdateUserInfoActivity.newInstance(mContext)
            }
        }
    }


    /**
     * 提交真人认证
     */
    private fun requestUpdateData() {
        mContext.showDialogLoading(true)
        // headIcon must already hold the uploaded name, an http URL or an empty string.
        // uploadPhoto only calls this method after one of those cases holds.
        val mData = BaseRequestBody.UpdateUserInfo()
        mData.imgUrl = headIcon
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.getZhenrenRenzheng(mData),
            mContext, this,
            object : HttpObserver<CardInfoBean>(mContext) {

                override fun next(t: BaseResponse<CardInfoBean>) {
                    // The shared success handling runs first, then the server's message is shown
                    // as a centered toast.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhenrenRenzhengInfoFragment, null, 1)
                    mContext.showToastCenterText(t.msg)

                    // The stored verification flag is set to 1 before UpdateUserInfoEvent is
                    // posted.
                    setZhenrenrenzheng(mContext, 1)

                    EventBusUtil.post(UpdateUserInfoEvent())

                    //认证结果 用户头像
                    mView.findViewById<TextViewApp>(R.id.renzheng_result_tip_text).text = "认证成功"
                    // This is the success layout: the banner reads 认证成功, the green tip explains
                    // that manual review is still pending, the failure tip is hidden, and the
                    // button becomes 我知道了, which closes the screen.
                    mView.findViewById<FrameLayout>(R.id.renzheng_jieguo_tip_layout).visibility = View.VISIBLE
                    //认证失败提示
                    mView.findViewById<TextViewApp>(R.id.renzheng_shibai_tip_text).visibility = View.INVISIBLE
                    mView.findViewById<ImageView>(R.id.renzheng_shibai_tip_img).visibility = View.INVISIBLE
                    //认证成功提示
                    mView.findViewById<TextViewApp>(R.id.renzheng_chenggong_tip_text).visibility = View.VISIBLE
                    mView.findViewById<TextViewApp>(R.id.renzheng_chenggong_tip_text).text = "AI智能审核通过，请耐心等待人工复审结果"
                    //按钮 我知道了
                    mView.findViewById<TextViewApp>(R.id.confirm_text).text = "我知道了"
                    mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
                    mView.findViewById<TextViewApp>(R.id.chongxinshangchuan_tip_text).visibility = View.INVISIBLE
                }

                override fun error(errorInfo: String) {
                    // This is the failure layout: the server's errorInfo text is shown as the
                    // failure tip, and the button returns to 编辑头像. The re-upload text becomes
                    // visible; tapping it opens the camera again.
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhenrenRenzhengInfoFragment, errorInfo, null, 1)
                    //认证结果 用户头像
                    mView.findViewById<TextViewApp>(R.id.renzheng_result_tip_text).text = "认证失败"
                    mView.findViewById<FrameLayout>(R.id.renzheng_jieguo_tip_layout).visibility = View.VISIBLE
                    //认证失败提示
                    mView.findViewById<ImageView>(R.id.renzheng_shibai_tip_img).visibility = View.VISIBLE
                    mView.findViewById<TextViewApp>(R.id.renzheng_shibai_tip_text).visibility = View.VISIBLE
                    mView.findViewById<TextViewApp>(R.id.renzheng_shibai_tip_text).text = errorInfo
                    //认证成功提示
                    mView.findViewById<TextViewApp>(R.id.renzheng_chenggong_tip_text).visibility = View.INVISIBLE
                    //按钮 编辑头像
                    mView.findViewById<TextViewApp>(R.id.confirm_text).text = "编辑头像"
                    mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
                    mView.findViewById<TextViewApp>(R.id.chongxinshangchuan_tip_text).visibility = View.VISIBLE
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // The event is skipped until the root layout exists, because the avatar view it updates
        // belongs to that layout.
        if (!isInitRoot()) return
        //用户头像
        mView.findViewById<CircleImageView>(R.id.header_icon_tip).setImageURLRound(
            getUrl(mContext),
            AppUtil.dp2px(12f), true,
            0, 0,
            R.drawable.fabu_img
        )
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }


    private fun initClickPhoto() {
        // This is called once at setup, so the camera opens right away. The avatar area and the
        // re-upload text ask again with the same code 188, which is the code onActivityResult
        // checks.
        initPictureSelector(188)
        mView.findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            initPictureSelector(188)
        }
        mView.findViewById<TextViewApp>(R.id.chongxinshangchuan_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            initPictureSelector(188)
        }
    }


    /**
     * 获取 图片
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with code 188, RESULT_OK and non-null data is handled. If the user
        // cancels, headIcon and the views stay as they were.
        if (data != null && requestCode == 188 && resultCode == Activity.RESULT_OK) {
            val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            for (media: LocalMedia in selectList) {
                val mimeType = media.pictureType
                if (mimeType.contains("image", true)) {
                    // Cropping is enabled in initPictureSelector, so the cropped path is used when
                    // a crop took place; otherwise the original path is used.
                    headIcon = if (media.isCut) media.cutPath else media.path

                    //进行图片压缩
                    val file = File(headIcon)
                    LogUtil.show("大小提示 maxFileSize:" + FileUtils.getFormatSize(1048576), "fileSize")
                    LogUtil.show("压缩前size:" + FileUtils.getFormatSize(file) + "   headIcon:" + headIcon, "fileSize")
                    val fileSize = FileUtils.getFileSize(file)
                    //最大大小为1M
                    var bitmap: Bitmap? = null
                    // Files over 1048576 bytes are decoded with a sample size. For example, a 3 MB
                    // file is above 1048576 but not above 5242880, so it gets size 2, which halves
                    // each dimension. A 6 MB file gets 4. An 800 KB file is decoded at full size.
                    if (fileSize > 1048576) {
                        val simpleSize = if (fileSize > 5242880) 4 else 2
                        bitmap = com.blankj.utilcode.util.ImageUtils.compressBySampleSize(
                            com.blankj.utilcode.util.ImageUtils.getBitmap(headIcon),
                            simpleSize, true
                        )
                    } else {
                        LogUtil.show("不需要压缩:" + FileUtils.getFormatSize(file), "fileSize")
                        bitmap = com.blankj.utilcode.util.ImageUtils.getBitmap(headIcon)
                    }

                    // The sampled or full bitmap is quality-compressed at 50 and then encoded as
                    // JPEG bytes for the file written below.
                    val b: ByteArray? =
                        com.blankj.utilcode.util.ImageUtils.bitmap2Bytes(
                            com.blankj.utilcode.util.ImageUtils.compressByQuality(
                                bitmap,
                                50,
                                true
                            ), Bitmap.CompressFormat.JPEG
                        )
                    // If encoding returns null, headIcon keeps the original path, and the
                    // uncompressed file is shown and uploaded.
                    if (b != null) {
                        LogUtil.show("压缩后size:" + FileUtils.getFormatSize(b.size), "fileSize")
                        val file = File(
                            CrashHandler.getIndividualFileDirectoryRoot(mContext),
                            "photo"
                        )
                        if (!file.exists()) {
                            file.mkdirs()
                        }
                        // The current-time file name gives each compressed copy its own file in
                        // the photo directory.
                        val immuFile = File(file, System.currentTimeMillis().toString() + ".jpg")
                        if (!immuFile.exists()) {
                            immuFile.createNewFile()
                        }
                        // headIcon switches to the new JPEG only if the write succeeds; if it
                        // fails, the original path stays.
                        if (FileIOUtils.writeFileFromBytesByStream(immuFile, b)) {
                            LogUtil.show("新路径:" + immuFile.absolutePath, "fileSize")
                            headIcon = immuFile.absolutePath
                        }
                    }
                    mView.findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(
                        headIcon,
                        AppUtil.dp2px(12f), true,
                        0, 0,
                        R.drawable.fabu_img
                    )
                    // Uploading leads straight into the verification request, so taking a photo
                    // submits it with no extra tap.
                    uploadPhoto(headIcon)
                }
            }
        }
    }


    /**
     * 选择图片
     */
    private fun initPictureSelector(requestCode: Int) {
        // Storage permissions are asked for first. If they are granted, the camera opens for a
        // single, freely croppable image; the library's own compression is off because
        // onActivityResult compresses. Either kind of denial shows the same storage-permission
        // dialog.
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                // 打开相机拍照
                PictureSelector.create(this@ZhenrenRenzhengInfoFragment)
                    .openCamera(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)// 主题样式设置
                    .selectionMode(1)// 单选
                    .previewImage(true)// 是否可预览图片
                    .imageSpanCount(3)// 每行显示个数
                    .isCamera(true) // 是否显示拍照按钮
                    .isGif(false)// 是否显示gif图片
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(true)// 是否 裁剪
                    .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
                    .showCropFrame(true)
                    .showCropGrid(false) // 是否显示裁剪框网格
                    .compress(false) // 是否压缩
                    .synOrAsy(true)//同步压缩
                    .minimumCompressSize(100)// 小于多少kb 的图片不压缩
                    .forResult(requestCode)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, "${getString(R.string.quanxian_cunchu_str)}")
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, "${getString(R.string.quanxian_cunchu_str)}")
            }

        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }


    /*
       * 上传图片
       */
    private fun uploadPhoto(image_url: String) {
        // The loading dialog stays up through the upload. Only onFail hides it here; in the other
        // cases requestUpdateData's callbacks take over.
        mContext.showDialogLoading(true)
        // An empty path or an http URL skips the upload and submits at once. A local path goes to
        // OSS first.
        if (image_url.isEmpty()) {
            requestUpdateData()
        } else if (image_url.startsWith("http", true)) {
            //不需要上传
            requestUpdateData()
        } else {
            OSSUploadUtil.uploadOss(mContext, image_url, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(
                    current: Int,
                    currentSize: String,
                    totalSize: String
                ) {

                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}", this@ZhenrenRenzhengInfoFragment)
                    // The OSS file name replaces the local path, so the request sends the uploaded
                    // name rather than a file on the device.
                    headIcon = fileName
                    requestUpdateData()
                }

                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}", this@ZhenrenRenzhengInfoFragment)
                    // On a failed upload no request is made, so the result banners keep their
                    // previous state.
                    mContext.showDialogLoading(false)
                    mContext.showToast("上传图片失败")
                }
            })
        }
    }


    /**
     * 创建该Fragment的实例
     */
    companion object {
        /**
         * entryType goes into the arguments bundle, which the framework restores along with the
         * fragment, so onCreate can read it even after the fragment is recreated.
         */
        fun newInstance(entryType:Int = 0): ZhenrenRenzhengInfoFragment {
            val findFragment = ZhenrenRenzhengInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            findFragment.arguments = bundle
            return findFragment
        }
    }
}
