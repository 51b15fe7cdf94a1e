/*
 * Lets the user pick an image of a property certificate page or purchase contract page from the
 * gallery or camera, and shows it as a rounded thumbnail. On confirm it uploads the image to OSS
 * before finishing the host screen. A tap on header_icon_layout requests storage permissions and
 * opens PictureSelector with request code 188. onActivityResult then stores the chosen file path
 * in headIcon and redraws the thumbnail. The confirm button reads headIcon, uploads it if it is a
 * local path, and calls requestUpdateData. A separate text field opens a string picker of
 * education levels, and the chosen index is kept in optionXueli.
 */
package pririzo.hzy.app.mine

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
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
 * 描述：
 *  房产认证
 */
class FangchanRenzhengInfoFragment : BaseFragment() {

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_fangchanrenzheng_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            // Reads the value written by newInstance; it is 0 if the key is absent.
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView){
            return
        }
        // Builds the layout the first time the fragment turns visible after its view is ready;
        // isInitRoot keeps later visibility changes from repeating it.
        if (isVisibleToUser && !isInitRoot){
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only a fragment that is visible at creation builds its layout here; a hidden one waits
        // for setUserVisibleHint.
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    override fun initData() {

    }

    override fun initView(mView: View) {
        initClickPhoto()
        // Until an image is chosen, the thumbnail shows the placeholder with 8dp rounded corners.
        mView.findViewById<ImageView>(R.id.header_icon).setImageURLRound(R.drawable.default_placeholder, AppUtil.dp2px(8f), true,0, 0, R.drawable.default_placeholder)
        mView.findViewById<TextViewApp>(R.id.xueli_name_text).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            changeXueli(mView.findViewById<TextViewApp>(R.id.xueli_name_text))
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // An image is required only while header_icon_layout is visible. When that layout is
            // hidden, an empty headIcon goes straight to uploadPhoto, which then skips the upload.
            if (mView.findViewById<LinearLayout>(R.id.header_icon_layout).visibility==View.VISIBLE && headIcon.isEmpty()){
                (mContext as Activity).showToast("请上传房产证内页/购房合同内页")
                return@setOnClickListener
            }
            uploadPhoto(headIcon)
        }

    }

    /**
     * Filled once on first use, so later pickers reuse the same seven entries.
     */
    private val mListnXueli=arrayListOf<String>()
    private var optionXueli=0 //学历

    @SuppressLint("ResourceAsColor")
    private fun changeXueli(textView: TextView){
        AppUtil.hideInput(mContext as Activity)
        if (mListnXueli.isEmpty()){
            // Starting index 4 preselects "本科" the first time the picker opens.
            optionXueli=4
            mListnXueli.add("初中")
            mListnXueli.add("中专")
            mListnXueli.add("高中")
            mListnXueli.add("大专")
            mListnXueli.add("本科")
            mListnXueli.add("硕士")
            mListnXueli.add("博士")
        }
        PickerDialogUtil.initStringPickerView(
            mContext as Context, optionXueli, mListnXueli, { options1, options2, options3, options4, v ->
                textView.text = if (mListnXueli[options1]=="不选")"" else mListnXueli[options1]
                // Storing the picked index makes the next picker open on the last choice; choosing
                // "硕士", for example, stores 5.
                optionXueli = options1
            }, "选择学历", R.color.black
        ).show()
    }
    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    private var entryType=0

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188 must match the request code that initClickPhoto passes. Other codes, cancelled picks
        // and null data are ignored.
        if (data != null && requestCode==188 && resultCode== Activity.RESULT_OK){
            val mutableListOf = PictureSelector.obtainMultipleResult(data)
            // Each image result overwrites headIcon, so if several come back the last one is kept;
            // non-image media are skipped.
            for (media in mutableListOf) {
                val pictureType = media.pictureType
                if (pictureType.contains("image", ignoreCase = true)) {
                    //图片
                    val realPath=if (media.isCut) {
                        media.cutPath
                    } else {
                        media.path
                    }
                    headIcon=realPath
                    mView.findViewById<ImageView>(R.id.header_icon).setImageURLRound(headIcon, AppUtil.dp2px(8f), true, 0, 0,R.drawable.default_placeholder)
                }
            }
        }
    }

    /**
     * 选择头像
     */
    private var headIcon=""
    /**
     * headIcon holds a local file path after selection and the OSS file name after a successful
     * upload; an empty value means nothing was chosen.
     */
    private fun initClickPhoto(){
        mView.findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            initPictureSelector(188)
        }
    }

    /**
     *  选择图片
     */
    private fun initPictureSelector(requestCode: Int){
        // The gallery opens only through grantPermission. Both kinds of denial show the same
        // storage-permission dialog.
        ModuleUtil.requestPermissions(mContext,object : BasePermission{
            override fun grantPermission(permission: String) {
                PictureSelector.create(this@FangchanRenzhengInfoFragment)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)
                    .selectionMode(1)
                    .previewImage(true)
                    .imageSpanCount(3)
                    .isCamera(true)
                    .isGif(false)
                    .isZoomAnim(true)
                    .enableCrop(true)
                    .freeStyleCropEnabled(true)
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .compress(false)
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)//小于100kb的图片不压缩
                    .forResult(requestCode)
            }

            override fun deniedAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    getString(R.string.quanxian_cunchu_str)
                )
            }

            override fun deniedNoAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    getString(R.string.quanxian_cunchu_str)
                )
            }
        },"选择图片，需要访问 \"手机存储权限\"",Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * 上传图片
     */
    private fun uploadPhoto(imgUrl:String){
        // Loading is turned on before every branch; in this file, only the upload failure callback
        // turns it off.
        mContext.showDialogLoading(true)
        if (imgUrl.isEmpty()){
            requestUpdateData()
            return
        }
        // A value starting with "http" (case ignored) is taken as already remote and is not
        // uploaded again. Anything else is treated as a local path and sent to Constant.DIR_IMG.
        if (imgUrl.startsWith("http",true)){
            requestUpdateData()
        }else{
            OSSUploadUtil.uploadOss(mContext as Activity,imgUrl,Constant.DIR_IMG,uploadCallBack = object :
                OSSUploadProgressCallback{
                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========"+Thread.currentThread().name, this@FangchanRenzhengInfoFragment)
                    // Replacing headIcon with the returned name before requestUpdateData means it
                    // holds the remote name from here on.
                    headIcon=fileName
                    requestUpdateData()
                }

                // On failure, headIcon keeps the local path, so pressing confirm again retries the
                // upload.
                override fun onFail() {
                    LogUtil.show("========"+Thread.currentThread().name, this@FangchanRenzhengInfoFragment)
                    mContext.showDialogLoading(false)
                    (mContext as Activity).showToast("上传图片失败")
                }

                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                }
            })

        }
    }
    /**
     * 完善信息
     */
    private fun requestUpdateData(){
        // Completing the flow just finishes the host context; nothing is sent from here.
        mContext.finish()
    }
    companion object{
        /**
         * entryType defaults to 0 and is the only argument placed in the Bundle.
         */
        fun newInstance(entryType:Int=0): FangchanRenzhengInfoFragment {
            val fragment=FangchanRenzhengInfoFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            fragment.arguments=args
            return fragment
        }
    }

}
