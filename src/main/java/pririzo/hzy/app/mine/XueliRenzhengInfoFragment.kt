/*
 * Screen for entering education credentials: a certificate photo, a school name and a degree level
 * picked from a fixed list. The root layout is built lazily, in onCreateView when the fragment is
 * already visible, or in setUserVisibleHint once the view exists and becomes visible. Tapping the
 * photo area asks for storage permissions, then opens a gallery with cropping; the result returns
 * through onActivityResult under request code 188 and is kept in headIcon. Confirm checks the
 * fields, uploads a local photo to OSS, swaps headIcon for the returned file name and then
 * finishes the hosting activity.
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

import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil

import pririzo.hzy.app.R
import pririzo.hzy.app.util.ModuleUtil

class XueliRenzhengInfoFragment : BaseFragment() {
    /**
     * Filled from the "entryType" argument that newInstance writes; stays 0 when the fragment has
     * no arguments.
     */
    private var entryType = 0
    override fun getEmptyLayout(): View? {
        // The !! throws if this is called before the layout has been inflated into mView.
        return mView!!.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
        }
    }

    /**
     * Covers fragments that become visible after their view was created; isInitView blocks
     * building before the views exist, and isInitRoot blocks building the root twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView) {
            if (isVisibleToUser && !isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is not visible yet, setUserVisibleHint builds the root later instead.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_xuelirenzheng_info
    }

    override fun initView(mView: View) {
        initClickPhoto()
        // Shows the placeholder with 8dp rounded corners until a photo is picked; onActivityResult
        // makes the same call with the chosen path.
        mView.findViewById<ImageView>(R.id.header_icon).setImageURLRound(
            R.drawable.default_placeholder,
            AppUtil.dp2px(8f),
            true,
            0,
            0,
            R.drawable.default_placeholder
        )
        //选择学历
        mView.findViewById<TextViewApp>(R.id.xueli_name_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The same text view is handed to changeXueli so the picker callback writes the chosen
            // degree straight into it.
            val xueliName = mView.findViewById<TextViewApp>(R.id.xueli_name_text)
            changeXueli(xueliName)
        }

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The photo is required only while its layout is visible; an empty headIcon means no
            // image has been picked.
            if (mView.findViewById<LinearLayout>(R.id.header_icon_layout).visibility == View.VISIBLE && headIcon.isEmpty()) {
                mContext.showToast("请上传毕业证/学位证书照片")
                return@setOnClickListener
            }
            if (mView.findViewById<EditTextApp>(R.id.xuexiao_name_edit).text.isNullOrEmpty()) {
                mContext.showToast("请填写真实毕业院校")
                return@setOnClickListener
            }
            if (mView.findViewById<TextViewApp>(R.id.xueli_name_text).text.isNullOrEmpty()) {
                mContext.showToast("请选择您的学历")
                return@setOnClickListener
            }
            // The current headIcon decides the branch in uploadPhoto: empty or http paths skip the
            // upload.
            uploadPhoto(headIcon)
        }
    }

    companion object {
        /**
         * entryType travels in the arguments Bundle, so onCreate reads it back even after the
         * fragment is recreated.
         */
        fun newInstance(entryType: Int = 0): XueliRenzhengInfoFragment {
            val fragment = XueliRenzhengInfoFragment()
            fragment.arguments = Bundle().also {
                it.putInt("entryType", entryType)
            }
            return fragment
        }
    }

    /**
     * Preselected picker index: set to 4 on first open, which selects "本科" (indices 0 to 6 run 初中,
     * 中专, 高中, 大专, 本科, 硕士, 博士), then replaced by each later pick.
     */
    private var optionXueli = 0
    private val mListnXueli = ArrayList<String>()
    private fun changeXueli(textView: TextView) {
        AppUtil.hideInput(mContext)
        // The list is filled only on the first open, so reopening the picker neither adds
        // duplicate entries nor resets the remembered index.
        if (mListnXueli.isEmpty()) {
            optionXueli = 4
            mListnXueli.add(
                "初中"
            )
            mListnXueli.add(
                "中专"
            )
            mListnXueli.add(
                "高中"
            )
            mListnXueli.add(
                "大专"
            )
            mListnXueli.add(
                "本科"
            )
            mListnXueli.add(
                "硕士"
            )
            mListnXueli.add(
                "博士"
            )
        }
        PickerDialogUtil.initStringPickerView(
            mContext,
            optionXueli,
            mListnXueli,
            { options1, _, _, _, _ ->
                textView.text = if (mListnXueli[options1]=="不选") "" else mListnXueli[options1]
                // Remembering options1 makes the next open start at the last chosen degree.
                optionXueli = options1
            },
            "选择学历",
            R.color.black
        ).show()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    /**
     * Holds the local file path after picking, then the OSS file name after a successful upload;
     * empty means no photo yet.
     */
    private var headIcon: String = ""
    private fun initClickPhoto() {
        mView!!.findViewById<LinearLayout>(R.id.header_icon_layout)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // 188 must match the request code checked in onActivityResult, or the picked image
                // is ignored.
                initPictureSelector(188)
            }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick can return no Intent, so nothing is read in that case.
        if (data == null) {
            return
        }
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            val mList = PictureSelector.obtainMultipleResult(data)
            // Every image result overwrites headIcon and the preview, so if several come back, the
            // last image wins.
            for (media in mList) {
                val mimeType = media.pictureType
                if (mimeType.contains("image", true)) {
                    // Cropping is enabled in initPictureSelector, so the cropped file is preferred
                    // when one was produced.
                    val path =  if (media.isCut) media.cutPath else media.path
                    headIcon = path
                    mView!!.findViewById<ImageView>(R.id.header_icon).setImageURLRound(
                        headIcon,
                        AppUtil.dp2px(8f),
                        true,
                        0,
                        0,
                        R.drawable.default_placeholder
                    )
                }
            }
        }
    }

    private fun initPictureSelector(requestCode: Int) {
        // The gallery opens only from grantPermission; both denial callbacks show the same storage
        // permission dialog.
        ModuleUtil.requestPermissions(mContext,
            object : BasePermission {
                override fun grantPermission(name: String) {
                    PictureSelector.create(this@XueliRenzhengInfoFragment)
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
                        .synOrAsy(true)
                        .minimumCompressSize(100)
                        .forResult(requestCode)
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext!!,
                        getString(R.string.quanxian_cunchu_str)
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext!!,
                        getString(R.string.quanxian_cunchu_str)
                    )
                }
            },
            "选择图片，需要访问 \"手机存储权限\"",
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    private fun uploadPhoto(photoUrl: String) {
        // The loading dialog is shown before every branch; only onFail hides it, while the other
        // paths end in requestUpdateData.
        mContext.showDialogLoading(true)
        if (photoUrl.isEmpty()) {
            requestUpdateData()
            return
        }
        // A path that starts with http, in any letter case, counts as already remote and is not
        // uploaded again.
        if (photoUrl.startsWith("http", true)) {
            requestUpdateData()
            return
        }
        OSSUploadUtil.uploadOss(
            mContext,
            photoUrl,
            Constant.DIR_IMG,
            object : OSSUploadProgressCallback {
                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}", this@XueliRenzhengInfoFragment)
                    // The local path is replaced with the server file name before moving on.
                    headIcon = fileName
                    requestUpdateData()
                }

                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}", this@XueliRenzhengInfoFragment)
                    // Hiding the dialog here lets the user tap confirm again to retry with the
                    // same local path.
                    mContext.showDialogLoading(false)
                    mContext.showToast("上传图片失败")
                }

                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                }
            })
    }

    /**
     * The final step on every successful path through uploadPhoto: it finishes the hosting
     * activity.
     */
    private fun requestUpdateData() {
        mContext.finish()
    }
}
