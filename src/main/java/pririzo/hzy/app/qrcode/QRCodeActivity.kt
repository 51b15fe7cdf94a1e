/*
 * Shows the user's QR card. It loads a profile by objectId and fills the avatar, name, age and
 * address views, then draws a square QR code that encodes a share link carrying objectId. initView
 * sizes the QR area from the screen width, getData passes that width to the bitmap generator, and
 * dealData puts the result on screen. Scanning asks for camera permission, and the result returns
 * in onActivityResult under request code 100. Saving renders the card layout to the gallery and
 * asks for storage permission first if it is missing.
 */
package pririzo.hzy.app.qrcode

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat

import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.qrcode.zxing.QRCodeUtil
import pririzo.hzy.app.util.ModuleUtil

class QRCodeActivity : AppBaseActivity() {

    /**
     * Id of the user whose card is shown; it stays 0 when the launching intent lacks the extra.
     */
    private var objectId: Int = 0

    companion object {
        fun newInstance(mContext: Context, objectId: Int) {
            mContext.startActivity(Intent(mContext, QRCodeActivity::class.java)
                .putExtra("objectId", objectId))
        }
    }

    override fun getEmptyLayout(): View? = findViewById<LinearLayout>(R.id.root_layout)

    override fun getLayoutId() = R.layout.qrcode_activity_qr_code

    override
    fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so any setup that super triggers already sees the id;
        // the field's initial 0 is the fallback.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override
    fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById<LayoutHeader>(R.id.layout_header), true, true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的二维码")

        //二维码区域固定的宽度
        width = AppUtil.getDisplayW() - StringUtil.dp2px(20f) * 2 - StringUtil.dp2px(48f) * 2
        //设置二维码区域高度与宽度相同
        val params: ViewGroup.LayoutParams = findViewById<RelativeLayout>(R.id.erweima_layout).getLayoutParams()
        // width is the screen width less 20dp and 48dp on each side. If the screen is 1080px and
        // dp2px gives 60 and 144, width is 1080 - 120 - 288 = 672px. That value serves as both
        // sides of the area and as the QR bitmap size.
        params.width = width
        params.height = width
        findViewById<RelativeLayout>(R.id.erweima_layout).setLayoutParams(params)

        initData()

        //扫一扫
        findViewById<TextViewApp>(R.id.saoyisao).setOnClickListener {
            // Taps that isFastClick flags are ignored, so the permission flow and the scanner are
            // not started twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ModuleUtil.requestPermissions(mContext, CameraPermissionCallback(this), "扫描二维码，需要访问 \"摄像头权限\"", Manifest.permission.CAMERA)
        }

        //保存二维码到相册
        findViewById<TextViewApp>(R.id.baocun).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // With storage permission already granted the image is saved at once; otherwise
            // StoragePermissionCallback calls saveQrPhoto on grant.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveQrPhoto()
                return@setOnClickListener
            }

            ModuleUtil.requestPermissions(mContext, StoragePermissionCallback(this), "保存图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * 保存当前二维码页面截屏
     */
    fun saveQrPhoto() {
        // The layout is captured on the UI thread as currently drawn. Writing the file runs on a
        // worker thread, and the toast is posted back to the UI thread.
        val bqrBitmap = convertViewToBitmap(findViewById<LinearLayout>(R.id.erweima_root_layout))
        if (bqrBitmap != null) {
            ExecutorObj.newExecutorService().execute {
                val filePath = ImageDownloadUtil.saveImageToGallery(mContext, bqrBitmap)
                runOnUiThread {
                    // An empty or null path from saveImageToGallery counts as a failed save.
                    if (!TextUtils.isEmpty(filePath)) {
                        showToast("保存成功")
                    } else {
                        showToast("保存失败")
                    }
                }
            }

        } else {
            showToast("保存失败")
        }
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override
    /**
     * Does the same as initData, so a retry after failure shows loading and requests again.
     */
    fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        queryDB()
        //请求网络接口数据
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(objectId), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {

            override
            fun next(t: BaseResponse<PersonInfoBean>) {
                // Shared success handling runs first. The views are filled only when the response
                // carries data, so a null payload leaves them as they were.
                BaseRequestUtil.nextInfoCommon(mContext, this@QRCodeActivity, null)
                val data = t.data
                if (data != null) {
                    initViewData(data)//初始化View
                }
            }

            override
            fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@QRCodeActivity, errorInfo, null)
            }
        })
    }

    private fun initViewData(info : PersonInfoBean) {
        findViewById<ImageView>(R.id.logo_img).setImageURLRound(info.headIcon, StringUtil.dp2px(6f), true, 0, 0, R.drawable.morentouxiang)
        findViewById<ImageView>(R.id.header_icon).setImageURLRound(info.headIcon, StringUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)
        findViewById<TextViewApp>(R.id.name_text).setText(info.nickname)
        findViewById<TextViewApp>(R.id.sex_age_text).setText(info.age.toString())
        // The selected state marks sex: any nonzero value is selected, and 0 is not.
        findViewById<TextViewApp>(R.id.sex_age_text).setSelected(info.sex != 0)
        // Area is used when it is not empty. Otherwise province and city are joined by a space, or
        // city is used alone when province is empty. For example, with area empty, province "A"
        // and city null the result is "A ", and with everything empty it is "".
        findViewById<TextViewApp>(R.id.address_text).setText(if (!info.area.isNullOrEmpty()) {info.area} else  {
            if (info.province.isNullOrEmpty()) (info.city ?: "") else info.province + " " + (info.city ?: "")
        })
    }

    override
    fun getData(isFirst: Boolean) {
        super.getData(isFirst)
        // The encoded text is the share base URL with an app link that carries objectId. The
        // bitmap is width pixels square, so initView must already have set width.
        bitmapQR = QRCodeUtil.createQRCodeBitmap(Constant.YAOQING_SHARE_URL + "?pririzo=pririzo://pririzo/info?objectId=" + objectId, width)
    }

    override
    fun dealData(isFirst: Boolean) {
        super.dealData(isFirst)
        // bitmapQR is lateinit, so it must be assigned in getData before this runs, or reading it
        // throws.
        findViewById<ImageView>(R.id.erweima_img).setImageBitmap(bitmapQR)
    }

    override
    fun dealError(isFirst: Boolean) {
        super.dealError(isFirst)
        showEmptyFailView("生成二维码错误，请重试")
    }

    private lateinit var bitmapQR : Bitmap

    private
    var width : Int = 0 //二维码尺寸


    /**
     * 将一个 View 转换Bitmap
     */
    private fun convertViewToBitmap(view: View): Bitmap? {
        return AppUtil.loadBitmapFromView(view)
    }

    /****************************************************** 扫一扫相关接口  start   ***********************************************************************************************/
    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result is handled here only when parsing succeeds and the request code is 100, the
        // code CameraPermissionCallback sets; anything else goes to super.
        val scanResult: IntentResult? = IntentIntegrator.parseActivityResult(resultCode, data)
        if (scanResult != null && requestCode == 100) {
            try {
                // Empty contents means either a cancelled scan or a picture chosen in the scanner.
                // In the second case the text is read from the "content" extra, and only when
                // resultCode is RESULT_OK.
                if (TextUtils.isEmpty(scanResult.contents)) {
                    LogUtil.show("=====扫描结果========取消或不是直接扫描二维码,扫描的是相册中的二维码", "zxing")
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        //获取选择照片的数据视图  相册扫码
                        val photo_path = data.getStringExtra("content")
                        if (!photo_path.isNullOrEmpty()) {
                            LogUtil.show("=====相册 二维码扫描结果=========$photo_path", "zxing")
                            showToast(photo_path)
                        } else {
                            showToast("未识别到二维码")
                        }
                    }
                } else {
                    LogUtil.show("=====扫描结果=========" + scanResult.contents, "zxing")
                    // A camera scan result is only logged and shown as a toast.
                    showToast(scanResult.contents)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /****************************************************** 扫一扫相关接口  end   ***********************************************************************************************/

}
