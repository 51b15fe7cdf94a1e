/*
 * Shows an image whose URL comes from a server text request and lets the user save that image to
 * the gallery once storage permission is granted. The flow is initView, then initData, then
 * requestData, and on a non-empty reply initViewData, which loads the image and wires the save
 * button. A feedback text field with a 500-character counter is set up separately. A photo-picker
 * result with request code 188 fills a photo list. A matching PhotoSelectEvent with the same code
 * closes the screen.
 */
package pririzo.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView

import cn.luck.picture.lib.PictureSelector

import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.util.ModuleUtil
import pririzo.hzy.app.util.isNoLoginToLogin

class BangzhuActivity : AppBaseActivity() {

    /**
     * Set from the "title" extra before super.onCreate runs; it falls back to an empty string when
     * the extra is absent.
     */
    private var title = ""

    override fun getEmptyLayout() = findViewById<NestedScrollView>(R.id.nest_scroll_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so any setup the base class runs during super.onCreate
        // already sees the title.
        title = intent.getStringExtra("title") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_bangzhu

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true)
        // The feedback field is capped at 500 characters, and its counter starts at "0/500".
        setLengthFilter(findViewById(R.id.yijian_edit_layout), 500, findViewById(R.id.yijian_edit), findViewById(R.id.text_num_tip))
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        initData()
    }


    fun savePhoto(url: String) {
        ImageDownloadUtil.saveImageToGallery(mContext,url)
    }


    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Shows the same loading state and repeats the same request as the first load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().getXieyi(103),
            mContext, this as BaseView, object : HttpObserver<String>(mContext) {
                override fun next(info: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BangzhuActivity, null)
                    // Because apply is inline, the return below exits next itself, so an empty
                    // string shows the error and skips initViewData.
                    info.data?.apply {
                        if (this.isEmpty()) {
                            BaseRequestUtil.errorInfoCommon(mContext, this@BangzhuActivity, "未配置客服二维码", null)
                            return
                        } else {
                            initViewData(this)
                        }
                    }
                    // A null body takes this separate branch and shows the same fixed message as
                    // an empty one.
                    if (info.data == null) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@BangzhuActivity, "未配置客服二维码", null)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@BangzhuActivity, errorInfo, null)
                }
            })
    }

    /**
     * Each call replaces the click listener, so the button always saves the URL from the most
     * recent successful reply.
     */
    private fun initViewData(url: String) {
        findViewById<ImageView>(R.id.wx_tip_img).setImageURLRound(url, 0, false)

        findViewById<TextViewApp>(R.id.baocun_xiangce_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // If the permission is already granted, the image is saved at once; otherwise the
            // request goes through ModuleUtil.
            if (ActivityCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                savePhoto(url)
            } else {
                ModuleUtil.requestPermissions(mContext, object : BasePermission {
                    override fun grantPermission(name: String) {
                        savePhoto(url)
                    }

                    // A denial with ask-again and a denial without it show the same settings
                    // dialog.
                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                        )
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                        )
                    }
                }, "保存图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * Clicking the surrounding layout clears focus from the whole window and then opens the
     * keyboard for the edit field. This lets a tap anywhere in the box start typing.
     */
    private fun setLengthFilter(
        contentEditLayout: View,
        length: Int,
        contentEdit: EditText,
        textNumTip: TextView,
    ) {
        contentEditLayout.setOnClickListener {
            mContext.window.decorView.clearFocus()
            EditTextUtil.showSoft(mContext, contentEdit)
        }
        AppUtil.setInputFilterEmoji(contentEdit, length)

        textNumTip.text = "0/$length"
        textNumTip.visibility = View.GONE

        contentEdit.addTextChangedListener(object :
            LayoutTextWithContent.LayoutTextWatch(contentEdit, true) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Counts the current text length on each change, so typing 12 characters shows
                // "12/500".
                textNumTip.text = "${contentEdit.text.length}/$length"
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent is ignored even when the result is OK, so nothing below runs.
        if (data == null) return
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            val result = PictureSelector.obtainMultipleResult(data)
            // This shadows the data parameter; it builds one PhotoListBean per picked item, taking
            // each item's path.
            val data = arrayListOf<PhotoListBean>()
            result.forEach {
                data.add(PhotoListBean().apply { photoPath = it.path })
            }
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select)
                .setData(mContext, data, findViewById(R.id.photo_num_tip_text))
        }
    }

    /**
     * The event is accepted only when its type equals this context's hashCode as a string and its
     * request code is 188. Events tagged for other screens are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        if (event.eventType == mContext.hashCode().toString() && event.requestCode == 188) {
            requestUpdateData()
        }
    }

    private fun requestUpdateData() {
        // The extra argument 1 is passed to nextInfoCommon before the screen closes.
        BaseRequestUtil.nextInfoCommon(mContext, this@BangzhuActivity, null, 1)
        finish()
    }

    companion object {
        /**
         * Opens this screen only when isNoLoginToLogin returns true; otherwise it returns without
         * starting anything. The title defaults to a fixed label when none is given.
         */
        fun newInstance(mContext: BaseActivity, title: String = "人工客服") {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            mContext.startActivity(
                Intent(
                    mContext,
                    BangzhuActivity::class.java
                ).putExtra("title", title)
            )
        }
    }
}
