/*
 * Collects two vehicle-certification photos and an education level, then uploads the photos and
 * closes the host activity. The photos are the driving-license front and the motor-vehicle
 * registration certificate. Tapping either photo area asks for storage permission, then opens a
 * cropping gallery under its own request code. onActivityResult sends the chosen path to headIcon
 * or headIconJidongche and shows a preview. Confirm checks that each visible photo area has a
 * path, then runs uploadPhoto, uploadPhotoJidongche and requestUpdateData in that order, each step
 * starting only after the one before succeeds or is skipped.
 */
package pririzo.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia

import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil

import pririzo.hzy.app.R
import pririzo.hzy.app.util.ModuleUtil

/**
 * 功能描述：机动车信息
 */
class CheliangRenzhengInfoFragment : BaseFragment() {

    /**
     * Request code for the registration-certificate picker. The license picker uses 188, and
     * onActivityResult tells the two results apart only by these values, so they must stay
     * different.
     */
    private val requestCodeJidongche=32

    /**
     * Taken from the "entryType" argument in onCreate. It stays 0 when the fragment has no
     * arguments.
     */
    private var entryType=0

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    companion object {
        /**
         * Puts entryType in the arguments bundle, so it is kept if the fragment is recreated and
         * onCreate can read it back.
         */
        fun newInstance(entryType:Int = 0): CheliangRenzhengInfoFragment {
            val fragment = CheliangRenzhengInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_cheliangrenzheng_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    /**
     * Runs the base refresh handling, then checks root state again. The result of isInitRoot is
     * ignored here.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Sets up the root layout only if the view already exists, the fragment has just become
     * visible and isInitRoot reports that setup has not yet been done.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView()) {
            if (isVisibleToUser) {
                if (!isInitRoot()) {
                    initRootLayout()//初始化根布局状态
                }
            }
        }
    }

    override fun initData() {

    }

    /**
     * Handles the other order of events: the fragment may already be visible when its view is
     * created. The visibility hint may have come before mView existed, so root setup happens here
     * instead.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Both previews start as the placeholder drawable with 8dp rounded corners, and
     * onActivityResult replaces them with the chosen images.
     */
    override fun initView(mView: View) {
        initClickPhoto()
        val iconphotoView=mView.findViewById<ImageView>(R.id.header_icon)
        iconphotoView.setImageURLRound(R.drawable.default_placeholder,
            AppUtil.dp2px(8f),true,0,0,R.drawable.default_placeholder)
        val iconphotoView2=mView.findViewById<ImageView>(R.id.header_icon_jidongche)
        iconphotoView2.setImageURLRound(R.drawable.default_placeholder,
            AppUtil.dp2px(8f),true,0,0,R.drawable.default_placeholder)
        mView.findViewById<TextViewApp>(R.id.xueli_name_text).setOnClickListener{
            // The fast-click guard stops a double tap from opening two picker dialogs.
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            changeXueli(mView.findViewById<TextViewApp>(R.id.xueli_name_text))
        }
        /**
         * 确定按钮
         */
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener{
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // A photo is required only while its layout is visible. A hidden layout lets an empty
            // path through, and the upload chain then skips that photo.
            if(mView.findViewById<LinearLayout>(R.id.header_icon_layout).visibility== View.VISIBLE){
                if(headIcon.isEmpty()){
                    mContext.showToast("请上传行驶证正面照片")
                    return@setOnClickListener
                }
            }
            if(mView.findViewById<LinearLayout>(R.id.header_icon_layout_jidongche).visibility== View.VISIBLE){
                if(headIconJidongche.isEmpty()){
                    mContext.showToast("请上传机动车登记证书")
                    return@setOnClickListener
                }
            }
            // Starts the upload chain with the license photo. The certificate photo is uploaded
            // next, from inside uploadPhoto.
            uploadPhoto(headIcon)
        }
    }

    /**
     * Index of the last chosen education level. It is kept between dialogs, so the picker reopens
     * on the previous choice.
     */
    private var optionXueli = 0
    private val mListnXueli: ArrayList<String> = ArrayList()
    private fun changeXueli(nameText: TextView){
        AppUtil.hideInput(mContext)
        //条件选择器-学历
        if (mListnXueli.isEmpty()) {
            // The list is filled only on the first open. On that open the picker starts at index
            // 4, the fifth entry.
            optionXueli = 4
            mListnXueli.add("初中")
            mListnXueli.add("中专")
            mListnXueli.add("高中")
            mListnXueli.add("大专")
            mListnXueli.add("本科")
            mListnXueli.add("硕士")
            mListnXueli.add("博士")
        }
        val dialogPickerUtil = PickerDialogUtil.initStringPickerView(
            mContext, optionXueli, mListnXueli,
            { options1, _, _, _, _ ->
                val str = mListnXueli[options1]
                nameText.text = if (str == "不选") "" else str
                // Saving the index here is what makes the next dialog start at this entry.
                optionXueli = options1
            }, "选择学历", R.color.black
        )
        dialogPickerUtil.show()
    }

    override fun onResume() {
        super.onResume()
        // Root state is checked again each time the fragment resumes.
        isInitRoot()
    }

    /**
     * 初始化-点击上传照片的控件
     */
    private fun initClickPhoto(){
        mView.findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // This code must match the 188 checked in onActivityResult.
            initPictureSelector(188)
        }
        mView.findViewById<LinearLayout>(R.id.header_icon_layout_jidongche).setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            initPictureSelector(requestCodeJidongche)
        }
    }

    /**
     * 图片回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or an empty result is ignored, so any path chosen earlier is kept.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                // 图片、视频、音频选择结果回调
                val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                // Each image item overwrites headIcon, so the last image in the list wins. Items
                // that are not images are skipped.
                for (media in selectList) {
                    val mimeType = media.pictureType//图片和视频类型判断
                    var property = ""
                    if (mimeType.contains("image", true)) {
                        // Cropping is turned on in the picker, so the cropped file is used when
                        // there is one. Otherwise the original path is used.
                        property = if (media.isCut) media.cutPath else media.path
                        headIcon=property
                        val iconphotoView=mView.findViewById<ImageView>(R.id.header_icon)
                        iconphotoView.setImageURLRound(property,
                            AppUtil.dp2px(8f),true,0,0,R.drawable.default_placeholder)
                    }
                }
            }
            // Same handling as the license branch, but it fills headIconJidongche and its own
            // preview.
            if (requestCode == requestCodeJidongche) {
                // 图片、视频、音频选择结果回调
                val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                for (media in selectList) {
                    val mimeType = media.pictureType//图片和视频类型判断
                    var property = ""
                    if (mimeType.contains("image", true)) {
                        property = if (media.isCut) media.cutPath else media.path
                        headIconJidongche=property
                        val iconphotoView=mView.findViewById<ImageView>(R.id.header_icon_jidongche)
                        iconphotoView.setImageURLRound(property,
                            AppUtil.dp2px(8f),true,0,0,R.drawable.default_placeholder)
                    }
                }
            }
        }
    }
    /**
     * 选择图片
     */
    private fun initPictureSelector(requestCode:Int) {
        // The gallery opens only after both storage permissions are granted. Both kinds of denial
        // show the same permission dialog.
        ModuleUtil.requestPermissions(mContext,
            object : BasePermission {
                override fun grantPermission(name: String) {
                    // Opens a gallery of still images with a camera option, no GIFs, free-form
                    // cropping and no compression. forResult returns the pick to onActivityResult
                    // under the given request code.
                    PictureSelector.create(this@CheliangRenzhengInfoFragment)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(1)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(true)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(true)//裁剪
                        .freeStyleCropEnabled(true)//方框可调整
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100)
                        .forResult(requestCode);
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext,getString(R.string.quanxian_cunchu_str))
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext,getString(R.string.quanxian_cunchu_str))
                }
            },
            "选择图片，需要访问 \"手机存储权限\"",
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Empty until a photo is picked, then holds a local file path. After a successful upload it
     * holds the OSS file name.
     */
    private var headIcon=""//行驶证正面照片
    private var headIconJidongche=""//机动车登记证书照片

    /**
     * 上传图片
     */
    private fun uploadPhoto(url:String) {
        // The loading dialog stays up through the whole chain. It is hidden only on failure. On
        // success the activity finishes instead.
        mContext.showDialogLoading(true)
        if (url.isEmpty()) {
            uploadPhotoJidongche(headIconJidongche)
        } else {
            if (url.startsWith("http", true)) {
                uploadPhotoJidongche(headIconJidongche)
            } else {
                OSSUploadUtil.uploadOss(mContext, url, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                        override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        }

                        override fun onSuccess(fileName: String, filePath: String) {
                            //fileName-文件全名字（包含扩展名）;filePath-文件本地路径
                            LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}", this@CheliangRenzhengInfoFragment)
                            // The uploaded file name replaces the local path before the
                            // certificate upload starts.
                            headIcon = fileName
                            uploadPhotoJidongche(headIconJidongche)
                        }

                        // Failure stops the chain here. The certificate photo is not uploaded, the
                        // dialog is hidden and a toast is shown, so confirm can be tapped again.
                        override fun onFail() {
                            LogUtil.show("========${Thread.currentThread().name}", this@CheliangRenzhengInfoFragment)
                            mContext.showDialogLoading(false)
                            mContext.showToast("上传图片失败")
                        }
                    })
            }
        }
    }

    /**
     * 上传图片
     */
    private fun uploadPhotoJidongche(url:String) {
        // Second link in the chain, with the same skip rule for empty and "http" values as
        // uploadPhoto.
        mContext.showDialogLoading(true)
        if (url.isEmpty()) {
            requestUpdateData()
        } else {
            if (url.startsWith("http", true)) {
                requestUpdateData()
            } else {
                OSSUploadUtil.uploadOss(mContext, url, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        //fileName-文件全名字（包含扩展名）;filePath-文件本地路径
                        LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}", this@CheliangRenzhengInfoFragment)
                        // The stored name replaces the local certificate path before the final
                        // step runs.
                        headIconJidongche = fileName
                        requestUpdateData()
                    }

                    override fun onFail() {
                        LogUtil.show("========${Thread.currentThread().name}", this@CheliangRenzhengInfoFragment)
                        mContext.showDialogLoading(false)
                        mContext.showToast("上传图片失败")
                    }
                })
            }
        }
    }

    /**
     * 关闭页面
     */
    private fun requestUpdateData() {
        mContext.finish()
    }

}
