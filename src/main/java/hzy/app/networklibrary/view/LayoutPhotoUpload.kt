/*
 * A FrameLayout panel for two images: it shows each picked image or a placeholder, opens a gallery
 * picker for an image after a storage permission check, and on submit uploads local files to OSS
 * one after another before posting a PhotoSelectEvent on EventBus. initData must run first: it
 * stores the placeholders and request codes, wires the click listeners and resets both images.
 * requestUploadPhoto starts with the first image. It moves on to the second image unless the
 * guohuimian layout is hidden. It ends by posting an event that carries both stored values.
 */
package hzy.app.networklibrary.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import org.greenrobot.eventbus.EventBus

class LayoutPhotoUpload(mContext: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(mContext, attributeSet) {

    /**
     * inflate with this as root attaches the layout and returns the root, so view is this
     * FrameLayout itself and every lookup searches its children.
     */
    private lateinit var view: View

    /**
     * Drawable resource ids for the empty state; they stay 0 until initData sets them.
     */
    private var defaultAddImgJust = 0
    private var defaultAddImgBack = 0

    /**
     * Default request codes that initData falls back to; the picker result is tagged with them,
     * and uploadUrlJust compares against them to tell the two images apart.
     */
    companion object {
        const val IMAGE_PICKER_CARD_JUST = 1
        const val IMAGE_PICKER_CARD_BACK = 2
    }

    init {
        init(mContext)
    }

    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_photo_upload, this)
        // Sets this view's own params to full width and wrapped height.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }


     /**
      * Each getter runs findViewById again on every call; nothing is cached.
      */
     fun getUploadTipText():TextView{
       return view.findViewById(R.id.upload_tip_text)
    }

    fun getGuohuimianTipText():TextView{
       return view.findViewById(R.id.guohuimian_tip_text)
    }

    fun getRenxiangmianTipText():TextView{
       return view.findViewById(R.id.renxiangmian_tip_text)
    }


    //隐藏国徽面布局
    fun hideGuohuiLayout(){
        // INVISIBLE rather than GONE, so the hidden area still takes up its space.
        view.findViewById<LinearLayout>(R.id.guohuimian_layout).visibility=View.INVISIBLE
        view.findViewById<View>(R.id.upload_view_temp).visibility=View.INVISIBLE
    }
    //是否隐藏国徽面布局
    fun  isHideGuohuiLayout():Boolean{
        // Returns true for both INVISIBLE and GONE; uploadUrlJust uses it to stop after the first
        // image.
        return view.findViewById<LinearLayout>(R.id.guohuimian_layout).visibility != View.VISIBLE
    }

    //初始化数据
    fun initData(
        mContext: BaseActivity,
        defaultAddImgJust: Int = R.drawable.default_placeholder,
        defaultAddImgBack: Int = R.drawable.default_placeholder,
        fragment: BaseFragment? = null,
        requestCodeJust: Int = IMAGE_PICKER_CARD_JUST,
        requestCodeBack: Int = IMAGE_PICKER_CARD_BACK
    ) {
        // The placeholders must be stored before setData below, which draws them when no image is
        // set.
        this.defaultAddImgJust = defaultAddImgJust
        this.defaultAddImgBack = defaultAddImgBack
        this.requestCodeJust = requestCodeJust
        this.requestCodeBack = requestCodeBack

        initClickPhoto(mContext, fragment)

        // Resets both stored values to empty, so both slots start out showing the placeholders.
        setData("", "")
    }


    //设置数据
    fun setData(
        just: String?,
        back: String?
    ) {
        // A null value becomes empty, which selects the placeholder branch.
        this.headIconJust = just ?: ""
        this.headIconBack = back ?: ""

        if (headIconJust.isEmpty()) {
            // Clears any earlier image so the placeholder background is not covered.
            view.findViewById<ImageView>(R.id.renxiangmian_img).setImageDrawable(null)
            view.findViewById<ImageView>(R.id.renxiangmian_img).setBackgroundResource(defaultAddImgJust)
        } else {
            // Removes the placeholder background before loading the URL or path with a 4dp corner
            // radius.
            view.findViewById<ImageView>(R.id.renxiangmian_img).setBackgroundResource(0)
            view.findViewById<ImageView>(R.id.renxiangmian_img)
                .setImageURLRound(headIconJust, StringUtil.dp2px(4f))
        }

        if (headIconBack.isEmpty()) {
            view.findViewById<ImageView>(R.id.guohuimian_img).setImageDrawable(null)
            view.findViewById<ImageView>(R.id.guohuimian_img).setBackgroundResource(defaultAddImgBack)
        } else {
            view.findViewById<ImageView>(R.id.guohuimian_img).setBackgroundResource(0)
            view.findViewById<ImageView>(R.id.guohuimian_img)
                .setImageURLRound(headIconBack, StringUtil.dp2px(4f))
        }
    }

    /**
     * While true, taps on either image only show a toast and never open the picker.
     */
    var isDisallowEdit = false

    private fun disallowEdit(mContext: BaseActivity): Boolean {
        if (isDisallowEdit) {
            (mContext as Activity).showToast("信息已审核通过，不可修改")
            return true
        }
        return false
    }


    //初始化图片点击事件
    private fun initClickPhoto(
        mContext: BaseActivity, fragment: BaseFragment?
    ) {

        //点击正面
        view.findViewById<ImageView>(R.id.renxiangmian_img).setOnClickListener {
            // The fast-click guard runs before the edit lock, so a rapid second tap is dropped
            // silently and shows no toast.
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (disallowEdit(mContext)) return@setOnClickListener
            photoClick(requestCodeJust, mContext, fragment)
        }

        //点击反面
        view.findViewById<ImageView>(R.id.guohuimian_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (disallowEdit(mContext)) return@setOnClickListener
            photoClick(requestCodeBack, mContext, fragment)
        }

    }

    /**
     * Both photoClick and uploadPhoto pass straight through to initPhotoSelector with the same
     * request code.
     */
    private fun photoClick(
        requestCode: Int, mContext: BaseActivity,
        fragment: BaseFragment?
    ) {
        uploadPhoto(requestCode, mContext, fragment)
    }


    //相册上传
    private fun uploadPhoto(
        requestCode: Int, mContext: BaseActivity
        , fragment: BaseFragment?
    ) {
        initPhotoSelector(mContext, fragment, requestCode)
    }


    /**
     * Holds either a local path from the picker or a value that is already remote; after a
     * successful upload it is replaced by the OSS fileName.
     */
    var headIconJust = ""//正面地址
    var headIconBack = ""//反面地址

    /**
     * The listeners read these at tap time, so changing them after initData still changes which
     * code the picker returns.
     */
    var requestCodeJust = IMAGE_PICKER_CARD_JUST//、正面标识
    var requestCodeBack = IMAGE_PICKER_CARD_BACK//反面标识


    //发送上传照片事件
    internal fun pushEvent(
        mContext: BaseActivity,
        baseFragment: BaseFragment?
    ) {
        val photoSelectEvent = PhotoSelectEvent()
        // The event is keyed by the fragment's hash code, or by the activity's when there is no
        // fragment, so a receiver can match events to its own screen.
        photoSelectEvent.eventType =
            baseFragment?.hashCode()?.toString() ?: mContext.hashCode().toString()
        // Always carries requestCodeJust, whichever image finished last.
        photoSelectEvent.requestCode = requestCodeJust
        photoSelectEvent.cardJust = headIconJust
        photoSelectEvent.cardBack = headIconBack
        EventBus.getDefault().post(photoSelectEvent)
    }


    /**
     * Handles one image per call. A non-empty value that does not start with "http" (in any case)
     * is uploaded; an empty value or one starting with "http" skips the upload. For example, if
     * headIconJust is a local file and headIconBack starts with http, the first call uploads and
     * stores fileName. The second call, for the back image, skips the upload and posts the event.
     */
    internal fun uploadUrlJust(
        imageUrl: String, requestCode: Int
        , mContext: BaseActivity, baseFragment: BaseFragment? = null
    ) {
        // Each call in the chain shows the loading dialog again; in this class only onFail hides
        // it.
        mContext.showDialogLoading(true, true)

        if (!imageUrl.isNullOrEmpty() && !imageUrl.startsWith("http", true)) {
            OSSUploadUtil.uploadOss(
                mContext as Activity,
                imageUrl,
                Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override fun onSuccess(
                        fileName: String,
                        filePath: String
                    ) {


                        // Logs the result names and the current thread name.
                        LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}") // 成功后会被回调


                        //正面
                        if (requestCode == requestCodeJust) {
                            // The returned fileName replaces the local path, so the event carries
                            // the stored name rather than the device path.
                            headIconJust = fileName
                            //判断 国徽面布局是否显示
                            if (isHideGuohuiLayout()) {
                                // The second image is hidden, so the chain ends here without
                                // checking headIconBack.
                                pushEvent(mContext,baseFragment)
                            } else {
                                //反面标识
                                uploadUrlJust(
                                    headIconBack,
                                    requestCodeBack,
                                    mContext,
                                    baseFragment
                                )
                            }
                        }
                        // 反面
                        else if (requestCode == requestCodeBack) {
                            headIconBack = fileName
                            pushEvent(mContext, baseFragment)
                        }
                    }

                    // A failure ends the chain: no event is posted and any later image is not
                    // tried.
                    override fun onFail() {
                        (mContext as Activity).showToast("上传图片失败")
                        mContext.showDialogLoading(false)
                    }

                    // Progress updates are ignored.
                    override fun onUploading(
                        current: Int,
                        currentSize: String,
                        totalSize: String
                    ) {

                    }
                })
        } else {

            //正面
            if (requestCode == requestCodeJust) {
                //判断 国徽面布局是否显示
                if (isHideGuohuiLayout()) {
                    pushEvent(mContext, baseFragment)
                } else {
                    //反面标识
                    uploadUrlJust(headIconBack, requestCodeBack, mContext, baseFragment)
                }
            }
            // 反面
            else if (requestCode == requestCodeBack) {
                pushEvent(mContext, baseFragment)
            }
        }


    }

    //提交点击，请求上传图片
    fun requestUploadPhoto(mContext: BaseActivity, baseFragment: BaseFragment? = null) {
        // Hides the soft keyboard before the upload chain starts with the first image.
        AppUtil.hideInput(mContext as Activity)
        uploadUrlJust(headIconJust, requestCodeJust, mContext, baseFragment)
    }


    //初始化图片选择器
    private fun initPhotoSelector(
        mContext: BaseActivity,
        fragment: BaseFragment?,
        requestCode: Int
    ) {

        // Asks for storage read and write access with the given explanation, and opens the picker
        // only once access is granted.
        StringUtil.requestPermissionsWithDialog(mContext,
            object : BasePermission {
                override fun grantPermission(name: String) {
                    // The picker is created from the fragment when one was given, otherwise from
                    // the activity.
                    fragment?.run {
                        PictureSelector.create(fragment)
                    } ?: run {
                        PictureSelector.create(mContext as Activity)
                    }
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .previewImage(true).previewVideo(true).imageSpanCount(3)
                        .selectionMode(1)
                        .isCamera(true).isGif(false).isZoomAnim(true).enableCrop(false)
                        .compress(false).synOrAsy(true)
                        .videoMaxSize(100)
                        .minimumCompressSize(100)
                        .forResult(requestCode)
                }

                // Both denial paths show the same permission dialog with the same text.
                override fun deniedNoAskPermission(name: String) {
                    val permissionText = mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                    PermissionUtil.showPermissionDialog(mContext as Activity, permissionText)
                }

                override fun deniedAskPermission(name: String) {
                    val permissionText = mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                    PermissionUtil.showPermissionDialog(mContext as Activity, permissionText)
                }
            },
            "选择图片，需要访问 \"手机存储权限\"",
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        )

    }


}
