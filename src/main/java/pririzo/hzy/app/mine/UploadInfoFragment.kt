/*
 * Runs the real-name check screen: it loads the user's saved name and ID number, checks the typed
 * values, asks for phone-state permission, then gets a certifyId from the server and runs the face
 * SDK's verify on it. After verify, the certifyId goes back to the server for the result, and a
 * success response marks the user verified and closes the activity. The root layout is built
 * lazily, either when the view is created while visible or when the fragment later becomes
 * visible. The faceCardName, faceCardNo and facePhoto fields are cleared on every failed step and
 * filled only on success or upload.
 */
package pririzo.hzy.app.mine

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alipay.face.api.ZIMCallback
import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.CardInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.setshimingrenzheng
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import java.io.File

import kotlinx.android.synthetic.main.mine_fragment_upload_info.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.util.ModuleUtil

/**
 * Fragment for the real-name and face check; the confirm button starts the whole request chain.
 */
class UploadInfoFragment : BaseFragment() {

    /**
     * Read from the "entryType" argument in onCreate; stays 0 when no arguments were set.
     */
    private var entryType: Int = 0


    /**
     * Set to false before each token request and to true only after the result request succeeds.
     */
    private var isRenzhengSuccess = false

    /**
     * Cleared on each failure path; only uploadPhotoRenlianResult sets it to an OSS file name or
     * an http URL.
     */
    var facePhoto: String = ""
    var faceCardName: String = ""
    var faceCardNo: String = ""

    companion object {
        /**
         * Stores entryType under the same key that onCreate reads back.
         */
        fun newInstance(entryType: Int = 0): UploadInfoFragment {
            val fragment = UploadInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Lazy init: it does nothing until the view exists, and it builds the root layout only on the
     * first visible call, because isInitRoot() guards repeats.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is already visible at creation, it initialises here; otherwise
        // setUserVisibleHint does it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun onResume() {
        super.onResume()
        // Logs only once the root layout has been built.
        if (!isInitRoot()) return
        LogUtil.show("实名认证 onResume", "实名认证")
    }

    override fun initView(mView: View) {
        // Caps the name at 12 characters.
        AppUtil.setLengthInputFilter(mView.card_name_text, 12)
        AppUtil.setCardNoEditText(mView.card_no_text)

        mView.card_name_text.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(mView.card_name_text, true) {
        })
        mView.card_no_text.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(mView.card_no_text, true) {
        })

        mView.renlian_renzheng_tip_img.setCircleImageUrl(R.drawable.rlsb)

        // Checks run in order: debounce, non-empty name, non-empty ID, then IDCardValidate. Only
        // input that passes all four reaches the permission request.
        mView.confirm_text.setOnClickListener click@{
            if (AppUtil.isFastClick()) {
                return@click
            }
            var inputText = mView.card_name_text.text
            if (inputText.isNullOrEmpty()) {
                mContext.showToast("请输入真实姓名")
                return@click
            }

            inputText = mView.card_no_text.text
            if (inputText.isNullOrEmpty()) {
                mContext.showToast("请输入身份证号")
                return@click
            }
            if (!AppUtilJava.IDCardValidate(mView.card_no_text.text.toString())) {
                mContext.showToast("请填写真实的身份证号")
                return@click
            }

            // On grant, the SDK is installed before the token request, which reads ZIMFacade meta
            // infos. The denied paths only show a dialog and start no request.
            ModuleUtil.requestPermissions(mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    // 初始化刷脸SDK
                    ZIMFacade.install(mContext.applicationContext)
                    requestGetRenlianshibieToken()
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要访问 \"设备信息权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要访问 \"设备信息权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }

            }, "实名认证，需要访问 \"设备信息权限\"", Manifest.permission.READ_PHONE_STATE)

        }
    }

    override fun initData() {
        requestData()
    }

    /**
     * Shows the empty-layout loading state, then reloads the user info.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * 请求用户信息
     */
    private fun requestData() {
        var call = BaseRequestUtil.getHttpApi().userInfoMine()
        BaseRequestUtil.requestApiEntity(call, mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            // nextInfoCommon runs before the null check, so it runs even when data is null and the
            // fields stay unfilled.
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoFragment, null)
                val bean: PersonInfoBean? = t.data
                if (bean == null) return
                initViewData(bean)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoFragment, errorInfo, null)
            }
        })
    }

    /**
     * Null zsxm or sfzh becomes "". For example, name "" with a saved number sets the button to
     * "认证"; the completed text needs both values to be non-empty.
     */
    private fun initViewData(bean: PersonInfoBean) {
        val cardName = bean.zsxm ?: ""
        val cardNo = bean.sfzh ?: ""
        mView.card_name_text.setText(cardName)
        // Puts the cursor after the loaded text.
        mView.card_name_text.setSelection(cardName.length)

        mView.card_no_text.setText(cardNo)
        mView.card_no_text.setSelection(cardNo.length)

        if (cardName.isNotEmpty() && cardNo.isNotEmpty()) {
            mView.confirm_text.text = "已完成实名认证"
        } else {
            mView.confirm_text.text = "认证"
        }
    }


    /**
     * 获取人脸识别Token
     */
    fun requestGetRenlianshibieToken() {
        // Shows the loading dialog and resets the success flag before the server call. The server
        // gets the typed name, the ID number and the SDK meta infos.
        mContext.showDialogLoading(true)
        val metaInfos = ZIMFacade.getMetaInfos(mContext)
        LogUtil.show("getMetaInfos:${metaInfos}", "实名认证")
        isRenzhengSuccess = false
        val call = BaseRequestUtil.getHttpApi().getRenlianshibieToken(mView.card_name_text.text.toString(), mView.card_no_text.text.toString(), metaInfos)
        BaseRequestUtil.requestApiEntity(call, mContext, this, object : HttpObserver<CardInfoBean>(mContext) {
            @SuppressLint("NewApi")
            override fun next(t: BaseResponse<CardInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoFragment, null, 1)
                // Null data and an empty certifyId are handled the same way: a toast, cleared face
                // fields and the default tip image. No verify is started.
                if (t.data == null) {
                    mContext.showToast("获取实名认证CertifyId为空")

                    faceCardName = ""
                    faceCardNo = ""
                    facePhoto = ""

                    mView.renlian_renzheng_tip_img.setCircleImageUrl(R.drawable.rlsb)
                    return
                } else {
                    if (TextUtils.isEmpty(t.data?.certifyId)) {
                        mContext.showToast("获取实名认证CertifyId为空")

                        faceCardName = ""
                        faceCardNo = ""
                        facePhoto = ""

                        mView.renlian_renzheng_tip_img.setCircleImageUrl(R.drawable.rlsb)
                        return

                    } else {
                        // Starts face verification with the returned certifyId; the callback
                        // returns true in every case.
                        ZIMFacadeBuilder.create(mContext).verify(t.data?.certifyId, true, ZIMCallback { response ->
                            LogUtil.show("response.msg " + response?.msg + "  code " + response?.code + "  reason " + response?.reason, "实名认证")
                            // Only a non-null response with code 1000 counts as success here. Any
                            // other outcome first clears the face fields, but both branches still
                            // send the certifyId to requestGetRenlianResult.
                            if (response != null && response.code == 1000) {
                                // 认证成功。
                                requestGetRenlianResult(t.data?.certifyId)
                            } else {
                                faceCardName = ""
                                faceCardNo = ""
                                facePhoto = ""

                                mView.renlian_renzheng_tip_img.setCircleImageUrl(R.drawable.rlsb)
                                requestGetRenlianResult(t.data?.certifyId)
                            }
                            return@ZIMCallback true
                        })
                    }
                }
            }

            // A token request failure clears the face fields and resets the image; no verify runs.
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoFragment, errorInfo, null, 1)

                faceCardName = ""
                faceCardNo = ""
                facePhoto = ""

                mView.renlian_renzheng_tip_img.setCircleImageUrl(R.drawable.rlsb)
            }
        })
    }

    /**
     * 获取人脸识别认证结果
     */
    fun requestGetRenlianResult(certifyId: String?) {
        // Wraps the certifyId in an UpdateUserInfo body for the result query.
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.UpdateUserInfo()
        info.certifyId = certifyId
        val call = BaseRequestUtil.getHttpApi().getRenlianResult(info)
        BaseRequestUtil.requestApiEntity(call, mContext, this, object : HttpObserver<CardInfoBean>(mContext) {
            @SuppressLint("SetTextI18n")
            override fun next(t: BaseResponse<CardInfoBean>) {
                mContext.setshimingrenzheng(1)
                EventBusUtil.post(UpdateUserInfoEvent())
                BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoFragment, null, 1)
                faceCardName = mView.card_name_text.text.toString()
                faceCardNo = mView.card_no_text.text.toString()

                mContext.showToastCenterText("实名认证成功")

                isRenzhengSuccess = true

                mContext.finish()

            }

            // Only the common error handling runs; the face fields keep their current values.
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoFragment, errorInfo, null, 1)

            }
        })
    }

    /**
     * 转存头像
     */
    private fun requestZhuancunPhoto(url: String) {
        // Glide downloads the URL to a local file. The URL is shown in the tip image, and the file
        // path is passed on for upload.
        var builder = Glide.with(mContext).asFile()
        builder.load(url).into(object : SimpleTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                mView.renlian_renzheng_tip_img.setCircleImageUrl(url)
                uploadPhotoRenlianResult(resource.absolutePath)
            }
        })

    }

    /**
     * 转存头像
     */
    private fun uploadPhotoRenlianResult(imageUrl: String) {
        mContext.showDialogLoading(true)
        if (imageUrl.isEmpty()) {
            facePhoto = ""
            mView.renlian_renzheng_tip_img.setCircleImageUrl(R.drawable.rlsb)
            return
        }
        if (imageUrl.startsWith("http", true)) {
            facePhoto = imageUrl;
            mView.renlian_renzheng_tip_img.setCircleImageUrl(facePhoto)
            return
        }
        OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            // Progress is only logged.
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "========" + Thread.currentThread().name, this@UploadInfoFragment)
            }

            // The returned file name becomes facePhoto and is shown in the tip image.
            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@UploadInfoFragment)
                mContext.showDialogLoading(false)
                facePhoto = fileName
                mView.renlian_renzheng_tip_img.setCircleImageUrl(facePhoto)
            }

            // A failed upload clears facePhoto and restores the default image.
            override fun onFail() {
                facePhoto = ""
                LogUtil.show("========" + Thread.currentThread().name, this@UploadInfoFragment)
                mContext.showDialogLoading(false)
                mContext.showToast("上传图片失败")
                mView.renlian_renzheng_tip_img.setCircleImageUrl(R.drawable.rlsb)
            }

        })

    }

    /**
     * Layout whose views are reached through mView synthetic properties.
     */
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_upload_info
    }

}
