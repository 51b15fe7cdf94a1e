/*
 * Shows a bottom-anchored dialog for one chat room, identified by objectId. It loads the room's
 * details into the name and greeting fields and the avatar, and lets the user pick a new avatar
 * from the gallery. Confirming runs a fixed chain: uploadPhoto, then uploadPhotoBg, then
 * requestUpdateData. Each upload step sends a local file to OSS and replaces headIcon or
 * headIconBg with the returned file name before moving on. The background value is set from the
 * server response or from a SelectBgInfoEvent. isHost is worked out from the loaded details and
 * decides whether the management entries are shown.
 */
package pririzo.hzy.app.chatroom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.util.ModuleUtil

class FangjianGuanliDialogFragment : BaseDialogFragment(){
    /**
     * Read from the arguments. It controls whether the dialog closes on an outside touch, on the
     * back key, and on a press on view_temp_comment_list.
     */
    private var isCancel = true
    /**
     * Room id used both to load and to update the room. When it is 0, the update request leaves
     * chatRoomId unset.
     */
    private var objectId = 0
    /**
     * Set in requestData to 1 only when the room has a nonzero hostUserId equal to the current
     * user's id, otherwise 0.
     */
    private var isHost = 0 //是否是主持人
    private var hostUserId = 0
    /**
     * Request codes passed to forResult and matched in onActivityResult, so each picked image goes
     * to the right field.
     */
    private val requestCodePhoto = 90
    private val requestCodePhotoBg = 91
    /**
     * Holds either a local file path from the picker or a remote value from the server or OSS. The
     * upload steps treat a value starting with "http" (any case) as already uploaded.
     */
    private var headIcon = ""
    private var headIconBg = ""
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.content_info_layout)
    }
    /**
     * Bundle.getBoolean returns false for a missing key, so a bundle without "isCancel" makes the
     * dialog non-cancellable. newInstance always puts the key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
        }
    }

    /**
     * Returns early until the views exist. After that it builds the root and loads data once, the
     * first time the dialog becomes visible while the root is not yet initialized.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // ADJUST_PAN moves the window up when the keyboard opens instead of resizing it, so the
        // fixed-height sheet is not squeezed.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        initRootLayout()
        initData()
        return mView
    }
    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, which is done only when isCancel is false, so back
        // cannot dismiss a non-cancellable dialog.
        dialog?.setOnKeyListener { _, p1, event ->
            if (p1 == KeyEvent.KEYCODE_BACK && this.isCancel) {
                return@setOnKeyListener false
            } else if (p1 == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }
        // The content area is capped at the smaller of 600dp and the full content height. For
        // example, with density 3 and 1700px of content height, min(1800, 1700) gives 1700px.
        viewSetLayoutParamsWh(mView.findViewById(R.id.content_tip_layout_height), -1, minOf(AppUtil.dp2px(600f), AppUtil.realFullScreenContentHeight))
        // Returns false so the touch still reaches the view after the dismiss check, and the
        // dismiss happens only on ACTION_DOWN.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (this@FangjianGuanliDialogFragment.isCancel) {
                    dismiss()
                }
            }
            return@setOnTouchListener false
        }
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()
        }
        // The input filter caps the name at 20 characters, so the "(n/20)" counter set by the
        // watcher below never goes above 20.
        val maxLengthTitle = 20
        mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "(0/${maxLengthTitle})"
        AppUtil.setLengthInputFilter(mView.findViewById(R.id.content_edit), maxLengthTitle)
        mView.findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // The counter is rewritten after every edit. Empty text shows "(0/20)"; "abc"
                // shows "(3/20)".
                if (mView.findViewById<EditTextApp>(R.id.content_edit).text.isNullOrEmpty()) {
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "(0/${maxLengthTitle})"
                } else {
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text =
                            "(${mView.findViewById<EditTextApp>(R.id.content_edit).text.length}/${maxLengthTitle})"
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // The greeting limit is 50 characters, and its counter uses the format "n/50" without
        // parentheses.
        val maxLength = 50
        mView.findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).text = "0/${maxLength}"
        AppUtil.setLengthInputFilter(mView.findViewById(R.id.huanyingyu_edit), maxLength)
        mView.findViewById<EditTextApp>(R.id.huanyingyu_edit).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (mView.findViewById<EditTextApp>(R.id.huanyingyu_edit).text.isNullOrEmpty()) {
                    mView.findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).text = "0/${maxLength}"
                } else {
                    mView.findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).text =
                            "${mView.findViewById<EditTextApp>(R.id.huanyingyu_edit).text.length}/${maxLength}"
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // isFastClick drops quick repeat taps, so a double tap does not open two pickers or two
        // dialogs. The same guard is used on each button below.
        mView.findViewById<FrameLayout>(R.id.header_icon_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            initPictureSelector(requestCodePhoto)
        }
        mView.findViewById<TextViewApp>(R.id.beijingtu_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ChatRoomBgListDialogFragment.newInstance(1, objectId).show(mContext.supportFragmentManager,ChatRoomBgListDialogFragment::class.java.name)
        }
        // Starts the upload chain with the current avatar value. The room update is sent only
        // after both upload steps finish or are skipped.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            uploadPhoto(headIcon)
        }

        mView.findViewById<TextViewApp>(R.id.fangkejilu_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            FangkeListDialogFragment.newInstance(objectId).show(mContext.supportFragmentManager,FangkeListDialogFragment::class.java.name)
        }

        mView.findViewById<TextViewApp>(R.id.fangjian_guanli_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ZhuchiListDialogFragment.newInstance(objectId).show(mContext.supportFragmentManager,ZhuchiListDialogFragment::class.java.name)
        }

        mView.findViewById<TextViewApp>(R.id.fengjin_mingdan_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            FengjinListDialogFragment.newInstance(objectId).show(mContext.supportFragmentManager,FengjinListDialogFragment::class.java.name)
        }
    }

    override fun onStart() {
        super.onStart()
        // First sizes the window to the full content height. After layout, the posted block
        // resizes it to root_layout's measured height, which is 0 until layout has run.
        setDialogHeight(AppUtil.realFullScreenContentHeight, Gravity.BOTTOM,
                WindowManager.LayoutParams.MATCH_PARENT, R.style.AnimToUp,
                0, 0, true)
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).height, Gravity.BOTTOM,
                    WindowManager.LayoutParams.MATCH_PARENT, R.style.AnimToUp,
                    0, 0, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and null data are ignored.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodePhoto) {
                val list = PictureSelector.obtainMultipleResult(data)
                // The picker is set to single selection. If several items did come back, the last
                // image would be the one kept.
                list.forEach { imgInfo ->
                    if (imgInfo.pictureType.contains("image", true)) {
                        val url = if (imgInfo.isCut) {
                            imgInfo.cutPath
                        } else {
                            imgInfo.path
                        }
                        headIcon = url.toString()
                        // Shows the local file in the avatar view right away. Nothing is uploaded
                        // until confirm is pressed.
                        mView.findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(headIcon, AppUtil.dp2px(10f))
                        mView.findViewById<CircleImageView>(R.id.header_icon).visibility = View.VISIBLE
                    }
                }
            } else if (requestCode == requestCodePhotoBg) {
                val list = PictureSelector.obtainMultipleResult(data)
                list.forEach { imgInfo ->
                    if (imgInfo.pictureType.contains("image", true)) {
                        val url = if (imgInfo.isCut) {
                            imgInfo.cutPath
                        } else {
                            imgInfo.path
                        }
                        // Only stored here; this value is uploaded by uploadPhotoBg when the user
                        // confirms.
                        headIconBg = url.toString()
                    }
                }
            }
        }
    }
    /**
     * 更新背景图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomBgListFragment.SelectBgInfoEvent) {
        // Events that arrive before the root is initialized are ignored. A null info leaves
        // headIconBg as it was, and a null headIcon in it clears the background value.
        if (!isInitRoot) {
            return
        }
        event.info?.let {
            headIconBg = it.headIcon?:""
        }
    }
    private fun requestUpdateData() {
        // The loading dialog stays up from the upload steps through this request and is hidden in
        // both callbacks.
        showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        if (objectId != 0) {
            info.chatRoomId = objectId.toString()
        }
        // The name is sent only while its input layout is visible. Otherwise info.name stays at
        // its default.
        if (mView.findViewById<FrameLayout>(R.id.content_edit_layout).visibility == View.VISIBLE) {
            info.name = mView.findViewById<EditTextApp>(R.id.content_edit).text.toString()
        }
        info.greetingText = mView.findViewById<EditTextApp>(R.id.huanyingyu_edit).text.toString()
        // By this point both fields hold a remote value or an empty string, because the upload
        // steps have already replaced any local paths.
        info.avatarUrl = headIcon
        info.backgroundUrl = headIconBg
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi()
                .updateRoom(info),mContext,this,
                object : HttpObserver<String>(mContext) {
                    // On success, shows the server message and closes the dialog. On error, the
                    // dialog stays open for another try.
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext,this@FangjianGuanliDialogFragment,null,1)
                        showDialogLoading(false)
                        showToastCenterText(mContext, t.msg)
                        dismiss()
                    }

                    override fun error(errorInfo: String) {
                        showDialogLoading(false)
                        BaseRequestUtil.errorInfoCommon(mContext,this@FangjianGuanliDialogFragment,errorInfo,null,1)
                    }
                })
    }
    private fun initPictureSelector(requestCode: Int) {
        // Opens the gallery only after the storage permissions are granted. The requestCode is
        // handed to forResult, so the picked image comes back through onActivityResult with the
        // same code.
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                PictureSelector.create(this@FangjianGuanliDialogFragment)
                        .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_QQ_style)//主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                        .selectionMode(PictureConfig.SINGLE)// 多选或单选 PictureConfig.MULTIPLE 或 PictureConfig.SINGLE
                        .previewImage(true)// 是否可预览图片 true or false
                        .imageSpanCount(3)// 每行显示个数 int
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪 true or false
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                        .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                        .compress(false)//是否压缩
                        .synOrAsy(true)//同步false或异步true 压缩 默认同步
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(requestCode)//结果回调onActivityResult code
            }

            // Both denial callbacks show the same permission-explanation dialog and open nothing.
            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
    }
    /**
     * 上传到OSS
     */
    private fun uploadPhoto(imageUrl: String) {
        // Skips the upload when the avatar is empty or already starts with "http", and goes
        // straight to the background step. A local path such as one returned by the picker is
        // uploaded first.
        showDialogLoading(true)
        if (imageUrl.isEmpty()) {
            uploadPhotoBg(headIconBg)
        } else {
            if (imageUrl.startsWith("http",true)) { //如果已经是http，不再上传
                uploadPhotoBg(headIconBg)
            } else {
                OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show("=======current=======$current" +
                                "===========currentSize======$currentSize" +
                                "==========totalSize=======$totalSize" +
                                "========${Thread.currentThread().name}", this@FangjianGuanliDialogFragment)
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====$fileName" +
                                "=======filePath=======$filePath" +
                                "========${Thread.currentThread().name}", this@FangjianGuanliDialogFragment)
                        // Replaces the local path with the OSS file name, so requestUpdateData
                        // sends the uploaded name and not the device path.
                        headIcon = fileName
                        uploadPhotoBg(headIconBg)
                    }

                    // A failed upload hides the loading dialog and stops the chain, so no update
                    // request is sent and the dialog stays open.
                    override fun onFail() {
                        LogUtil.show("========${Thread.currentThread().name}", this@FangjianGuanliDialogFragment)
                        showDialogLoading(false)
                        showToast(mContext, "上传图片失败")
                    }
                })
            }
        }
    }

    /**
     * 上传到OSS
     */
    private fun uploadPhotoBg(imageUrl: String) {
        // The second link of the chain follows the same skip rules. Every path through it ends in
        // requestUpdateData unless the upload fails.
        showDialogLoading(true)
        if (imageUrl.isEmpty()) {
            requestUpdateData()
        } else {
            if (imageUrl.startsWith("http",true)) { //如果已经是http，不再上传
                requestUpdateData()
            } else {
                OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show("=======current=======$current" +
                                "===========currentSize======$currentSize" +
                                "==========totalSize=======$totalSize" +
                                "========${Thread.currentThread().name}", this@FangjianGuanliDialogFragment)
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====$fileName" +
                                "=======filePath=======$filePath" +
                                "========${Thread.currentThread().name}", this@FangjianGuanliDialogFragment)
                        // Swapped for the uploaded file name before the update request reads it.
                        headIconBg = fileName
                        requestUpdateData()
                    }

                    // Failure ends the chain here, as in the avatar step. Any avatar already
                    // uploaded is kept in headIcon for a retry.
                    override fun onFail() {
                        LogUtil.show("========${Thread.currentThread().name}", this@FangjianGuanliDialogFragment)
                        showDialogLoading(false)
                        showToast(mContext, "上传图片失败")
                    }
                })
            }
        }
    }

    /**
     * Both first load and retry show the empty-state loading view and then fetch the room details.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }
    override fun retry() {
        showEmptyLoading()
        requestData()
    }
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi()
                .roomInfo(objectId),mContext,this,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext,this@FangjianGuanliDialogFragment,null)
                        t.data?.let {
                            // Example: hostUserId 0 always gives isHost 0. hostUserId 57 gives 1
                            // only when the current user id is 57.
                            hostUserId = it.chatRoomDetails.hostUserId
                            isHost = if (hostUserId != 0 && hostUserId == getUserId(mContext)) {
                                1
                            } else {
                                0
                            }
                            // Runs only when the response carries data. A null data leaves the
                            // views in their loading state.
                            initViewData(it.chatRoomDetails)
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext,this@FangjianGuanliDialogFragment,errorInfo,null)
                    }
                })
    }

    private fun initViewData(info: DataInfoBean) {
        // Host-only entries, including the button that opens ZhuchiListDialogFragment, are shown
        // only when isHost is nonzero.
        if (isHost != 0) { //主持人
            mView.findViewById<TextViewApp>(R.id.guanli_tip_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.fangjian_guanli_text).visibility = View.VISIBLE
            mView.findViewById<View>(R.id.guanli_tip_view).visibility = View.VISIBLE
        } else {
            mView.findViewById<TextViewApp>(R.id.guanli_tip_text).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.fangjian_guanli_text).visibility = View.GONE
            mView.findViewById<View>(R.id.guanli_tip_view).visibility = View.GONE
        }
        mView.findViewById<EditTextApp>(R.id.content_edit).setText(info.name?:"")
        // The selection is posted so it runs after setText has applied. This puts the cursor at
        // the end; a name "abc" gives selection 3.
        mView.findViewById<EditTextApp>(R.id.content_edit).post {
            mView.findViewById<EditTextApp>(R.id.content_edit).setSelection(info.name?.length?:0)
        }
        mView.findViewById<EditTextApp>(R.id.huanyingyu_edit).setText(info.greetingText?:"")
        mView.findViewById<EditTextApp>(R.id.huanyingyu_edit).post {
            mView.findViewById<EditTextApp>(R.id.huanyingyu_edit).setSelection(info.greetingText?.length?:0)
        }
        // Loading the stored avatar into headIcon means confirming without picking a new image
        // resends it. A value starting with "http" is not uploaded again.
        headIcon = info.avatarUrl?:""
        // Both branches make the avatar visible. An empty value shows the default drawable with
        // the same 10dp corner radius.
        if (headIcon.isNotEmpty()) {
            mView.findViewById<CircleImageView>(R.id.header_icon).visibility = View.VISIBLE
            mView.findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(headIcon, AppUtil.dp2px(10f))
        } else {
            mView.findViewById<CircleImageView>(R.id.header_icon).visibility = View.VISIBLE
            mView.findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(R.drawable.morentouxiang, AppUtil.dp2px(10f))
        }
        // Kept so the update request resends the current background when no new one is chosen.
        headIconBg = info.backgroundUrl?:""
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_fangjian_guanli
    }

    companion object {
        /**
         * isCancel defaults to true, so callers get a cancellable dialog unless they pass false.
         */
        fun newInstance(objectId: Int,isCancel: Boolean = true): FangjianGuanliDialogFragment {
            val fragment = FangjianGuanliDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
