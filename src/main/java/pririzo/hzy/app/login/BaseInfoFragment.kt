/*
 * Collects a user's basic profile (avatar, nickname, sex, birthday and education level) and
 * submits it to the server before opening the main screen. initView wires the sex options, the
 * pickers and the confirm button. Confirm checks the visible fields, then uploadPhoto either sends
 * a local avatar to OSS first or goes straight to requestUpdateData. The fields hold the current
 * choices and are shared by the click handlers, the picker callbacks, onActivityResult and the
 * request builder. On load, initData fetches the user's own profile and stores it through
 * setUserInfo; a successful update saves the avatar, marks base info as filled and starts
 * MainActivity.
 */
package pririzo.hzy.app.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.setHasBaseInfo
import hzy.app.networklibrary.util.setUrl
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.LayoutTextWithContent.LayoutTextWatch
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.login_fragment_base_info.view.*

import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.util.ModuleUtil

/**
 * 基本信息界面
 */
class BaseInfoFragment : BaseFragment() {

    /**
     * Read from the fragment arguments in onCreate; stays 0 when no value was passed, since
     * Bundle.getInt returns 0 for a missing key.
     */
    private var entryType = 0
    /**
     * Sex choice as 0, 1 or 2, matching the three sex layouts; requestUpdateData sends 0 and 1 as
     * strings and 2 as null.
     */
    private var sexSelect = 0
    /**
     * Avatar reference: empty until chosen, then a local file path from the gallery, a fixed
     * remote URL if still empty at confirm, or the OSS file name after upload.
     */
    private var headIcon = ""
    /**
     * Birthday in epoch milliseconds; initView seeds it with the default date, so changeDate and
     * the request have a value even before the picker is used.
     */
    private var birthdayLong = 0L
    /**
     * Education labels, filled once on the first picker open.
     */
    private val mListnXueli = arrayListOf<String>()
    /**
     * Index of the last picked education label, used as the picker's starting position.
     */
    private var optionXueli = 0

    companion object {
        /**
         * Stores entryType in the arguments bundle under the same key onCreate reads, so the value
         * survives fragment re-creation.
         */
        fun newInstance(entryType: Int): BaseInfoFragment {
            val fragment = BaseInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            entryType = getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_base_info
    }

    /**
     * Does nothing until the view exists; once it does, becoming visible runs initRootLayout
     * whenever isInitRoot returns false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (isInitRoot()) {

            } else {
                initRootLayout()
            }
        }
    }

    /**
     * The base class provides mView; a fragment already visible here is initialized at once,
     * because setUserVisibleHint returns early while isInitView is false.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        initClickPhoto()
        mView.xingbie_nan_tip_text.setBoldBySelected(true)
        mView.xingbie_nv_tip_text.setBoldBySelected(true)
        mView.xingbie_x_tip_text.setBoldBySelected(true)
        // The first sex option starts selected; each click handler below marks exactly one layout
        // selected and sets the matching sexSelect value.
        sexSelect = 0
        mView.xingbie_nan_layout.isSelected = true
        mView.xingbie_nv_layout.isSelected = false
        mView.xingbie_x_layout.isSelected = false
        mView.nan_select_tip_img.visibility = View.INVISIBLE
        mView.nv_select_tip_img.visibility = View.INVISIBLE
        mView.xingbie_nan_layout.setOnClickListener {
            mView.xingbie_nan_layout.isSelected = true
            mView.xingbie_nv_layout.isSelected = false
            mView.xingbie_x_layout.isSelected = false
            sexSelect = 0
            mView.nan_select_tip_img.visibility = View.INVISIBLE
            mView.nv_select_tip_img.visibility = View.INVISIBLE
        }
        mView.xingbie_nv_layout.setOnClickListener {
            mView.xingbie_nan_layout.isSelected = false
            mView.xingbie_nv_layout.isSelected = true
            mView.xingbie_x_layout.isSelected = false
            sexSelect = 1
            mView.nan_select_tip_img.visibility = View.INVISIBLE
            mView.nv_select_tip_img.visibility = View.INVISIBLE
        }
        mView.xingbie_x_layout.setOnClickListener {
            mView.xingbie_nan_layout.isSelected = false
            mView.xingbie_nv_layout.isSelected = false
            mView.xingbie_x_layout.isSelected = true
            mView.nan_select_tip_img.visibility = View.INVISIBLE
            mView.nv_select_tip_img.visibility = View.INVISIBLE
            sexSelect = 2
        }
        setCircleImageUrl(mView.header_icon, R.drawable.wszl_img, R.drawable.wszl_img)
        val sdfYear = SimpleDateFormat("yyyy", Locale.getDefault())
        val sdfMonth = SimpleDateFormat("MM", Locale.getDefault())
        val sdfDay = SimpleDateFormat("dd", Locale.getDefault())
        // Calendar months start at 0, so month 5 is June and the month hint reads 06. Only the
        // hints are set and birthday_text stays empty, so confirm still demands a picker choice
        // while the birthday row is visible.
        Calendar.getInstance().apply {
            set(1998, 5, 15)
            birthdayLong = time.time
            mView.year_text.hint = sdfYear.format(time)
            mView.month_text.hint = sdfMonth.format(time)
            mView.day_text.hint = sdfDay.format(time)
        }
        mView.birthday_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeDate()
        }
        mView.xueli_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changenXueli(mView.xueli_text)
        }
        // Caps nickname input at 100 characters.
        AppUtil.setLengthInputFilter(mView.nicheng_edit, 100)
        mView.nicheng_edit.addTextChangedListener(LayoutTextWatch(mView.nicheng_edit, true))
        mView.xueli_text.addTextChangedListener(LayoutTextWatch(mView.xueli_text, true))
        mView.birthday_text.addTextChangedListener(LayoutTextWatch(mView.birthday_text, true))
        mView.year_text.addTextChangedListener(LayoutTextWatch(mView.year_text, true))
        mView.month_text.addTextChangedListener(LayoutTextWatch(mView.month_text, true))
        mView.day_text.addTextChangedListener(LayoutTextWatch(mView.day_text, true))
        mView.suijimingzi_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Checks apply only to visible rows. A visible avatar row with no chosen image falls
            // back to a fixed remote image, and the first empty required field stops the submit
            // with a toast.
            if (mView.header_icon_layout.visibility == View.VISIBLE && headIcon.isEmpty()) {
                headIcon = "http://oss.example/webStorage/web_17489305075565684.png"
            }
            if (mView.nicheng_edit.visibility == View.VISIBLE && mView.nicheng_edit.text.isNullOrEmpty()) {
                mContext.showToast("请输入名字")
                return@setOnClickListener
            }
            if (mView.birthday_layout.visibility == View.VISIBLE && mView.birthday_text.text.isNullOrEmpty()) {
                mContext.showToast("请选择生日")
                return@setOnClickListener
            }
            if (mView.xueli_layout.visibility == View.VISIBLE && mView.xueli_text.text.isNullOrEmpty()) {
                mContext.showToast("请选择学历")
                return@setOnClickListener
            }
            // Starts the upload-then-save chain with whatever headIcon now holds.
            uploadPhoto(headIcon)
        }
    }

    /**
     * Hides the keyboard first so it does not cover the picker.
     */
    private fun changenXueli(textView: TextView) {
        AppUtil.hideInput(mContext)
        // Built only once; the initial index 3 points at 本科, the fourth entry.
        if (mListnXueli.isEmpty()) {
            optionXueli = 3
            mListnXueli.add("中专")
            mListnXueli.add("高中")
            mListnXueli.add("大专")
            mListnXueli.add("本科")
            mListnXueli.add("硕士")
            mListnXueli.add("博士")
            mListnXueli.add("博士后")
        }
        // options1 indexes mListnXueli and is kept, so the next open starts on the same entry.
        PickerDialogUtil.initStringPickerView(mContext, optionXueli, mListnXueli, { options1, options2, options3, options4, v ->
            textView.text = mListnXueli[options1]
            optionXueli = options1
        }, "选择学历", R.color.black).show()
    }

    /**
     * Opens a date picker that starts at the stored birthday, or at the default if birthdayLong is
     * 0. The range runs from the start of 1900 to today minus 18 years.
     */
    private fun changeDate() {
        AppUtil.hideInput(mContext)
        val selectedDate = Calendar.getInstance()
        selectedDate.set(1998, 5, 15)
        if (birthdayLong != 0L) {
            selectedDate.timeInMillis = birthdayLong
        }
        val startDate = Calendar.getInstance()
        startDate.set(1900, 0, 1)
        // 最晚只能选到 18 年前
        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, -18)
        val sdfYearBirthday = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val sdfYear = SimpleDateFormat("yyyy", Locale.getDefault())
        val sdfMonth = SimpleDateFormat("MM", Locale.getDefault())
        val sdfDay = SimpleDateFormat("dd", Locale.getDefault())
        PickerDialogUtil.initTimePickView(mContext, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // A null date leaves the previous values unchanged.
                date ?: return
                birthdayLong = date.time
                mView.year_text.text = sdfYear.format(birthdayLong)
                mView.month_text.text = sdfMonth.format(birthdayLong)
                mView.day_text.text = sdfDay.format(birthdayLong)
                // The full yyyy-MM-dd text is what the confirm check reads; the separate year,
                // month and day texts replace the default hints.
                mView.birthday_text.text = sdfYearBirthday.format(birthdayLong)
            }

            override fun onCurrentTimeSelect(date: Date?): String {
                return ""
            }
        }, selectedDate, startDate, endDate, "选择生日").show()
    }

    /**
     * 更新基本信息
     */
    private fun requestUpdateData() {
        // The birthday is sent as birthdayLong formatted yyyy-MM-dd in the default locale, and the
        // nickname and education values are the current field texts.
        mContext.showDialogLoading(true)
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val map = BaseRequestBody.UpdateUserInfo().apply {
            this.headPortrait = headIcon
            // Debug builds send "1" here, others "0".
            this.noCheckHeadPortrait = if (LogUtil.DEBUG) "1" else "0"
            this.nickName = mView.nicheng_edit.text.toString()
            // Option 2 is sent as null, so no sex value is submitted for it.
            this.sex = if (sexSelect == 2) null else sexSelect.toString()
            this.birthday = sdf.format(birthdayLong)
            this.educationBackground = mView.xueli_text.text.toString()
        }.run {
            BaseRequestUtil.httpApi.updateUserInfo(this)
        }
        BaseRequestUtil.requestApiString(map, mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                // After the shared success handling, the avatar reference is saved locally, base
                // info is flagged as filled and MainActivity is opened.
                BaseRequestUtil.nextInfoCommon(mContext, this@BaseInfoFragment, null, 1)
                mContext.setUrl(headIcon)
                mContext.setHasBaseInfo(1)
                MainActivity.newInstance(mContext)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@BaseInfoFragment, errorInfo, null, 1)
            }

        })
    }

    /**
     * Starts the fetch of the signed-in user's own profile.
     */
    override fun initData() {
        requestData()
    }

    /**
     * 获取个人信息
     */
    private fun requestData() {
        BaseRequestUtil.httpApi.userInfoMine().run {
            // A response with null data is ignored; otherwise the profile is stored through
            // setUserInfo.
            BaseRequestUtil.requestApiEntity(this, mContext, this@BaseInfoFragment, object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String) {
                }

            })
        }
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private fun initViewData(data: PersonInfoBean) {
        mContext.setUserInfo(data)
    }

    private fun initClickPhoto() {
        // Asks for storage permission and opens the gallery with request code 188, the code
        // onActivityResult matches.
        mView.header_icon_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            initPictureSelector(188)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only image entries are used, and a cropped image uses its crop path. The gallery runs in
        // single-select mode; if several images arrived, the last one would win. The preview
        // updates at once, but the upload waits for confirm.
        if (data != null && requestCode == 188 && resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            var path: String
            for (media in selectList) {
                if (media.pictureType.contains("image", true)) {
                    path = if (media.isCut) {//裁剪
                        media.cutPath
                    } else {
                        media.path
                    }
                    headIcon = path
                    setCircleImageUrl(mView.header_icon, headIcon, R.drawable.wszl_img)
                }
            }
        }
    }

    private fun initPictureSelector(requestCode: Int) {
        // The gallery opens only in the granted callback; both denial paths show the same storage
        // permission dialog.
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permissionStr: String) {
                // 进入相册
                PictureSelector.create(this@BaseInfoFragment)
                        .openGallery(PictureMimeType.ofImage()) // 只选图片
                        .theme(R.style.picture_QQ_style)// 主题样式设置
                        .selectionMode(1)// 单选
                        .previewImage(true)// 是否可预览图片 true or false
                        .imageSpanCount(3)// 每行显示个数
                        .isCamera(true)// 是否显示拍照按钮 ture or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(true)// 是否裁剪 true or false
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .showCropFrame(true)// 是否显示裁剪矩形边框
                        .showCropGrid(false)// 是否显示裁剪矩形网格
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(requestCode)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permissionStr: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.quanxian_cunchu_str))
            }

            override fun deniedNoAskPermission(permissionStr: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.quanxian_cunchu_str))
            }

        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * An empty reference, or one starting with http in any case, goes straight to the update. A
     * local path is first uploaded to OSS under Constant.DIR_IMG.
     */
    private fun uploadPhoto(imageUrl: String) {
        mContext.showDialogLoading(true)
        if (imageUrl.isEmpty()) {
            requestUpdateData()
            return
        }
        if (imageUrl.startsWith("http", true)) {
            requestUpdateData()
            return
        }
        OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}", this@BaseInfoFragment)
                // The returned OSS file name replaces the local path, so the update sends the
                // uploaded file.
                headIcon = fileName
                requestUpdateData()
            }

            // On failure the loading dialog is closed, a toast is shown and no update is sent.
            override fun onFail() {
                LogUtil.show("========${Thread.currentThread().name}", this@BaseInfoFragment)
                mContext.showDialogLoading(false)
                mContext.showToast("上传图片失败")
            }

            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
            }

        })
    }
}
