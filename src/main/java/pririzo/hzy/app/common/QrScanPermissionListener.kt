/*
 * Reacts to the result of a camera permission request made for scanning. When the permission is
 * granted, it starts a ZXing scan through MyCodeCaptureActivity that accepts QR, Data Matrix and
 * the one-dimensional formats. The scan has no beep and saves no image, and its result returns to
 * the activity under request code 111. When the permission is denied, with or without further
 * asking, the same dialog tells the user to enable the camera permission in the app settings.
 */
package pririzo.hzy.app.common

import android.app.Activity

import com.google.zxing.integration.android.IntentIntegrator

import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.PermissionUtil

import pririzo.hzy.app.qrcode.MyCodeCaptureActivity

/**
 * @简介: 扫码相机权限回调
 */
class QrScanPermissionListener(private val activity: SearchActivity):BasePermission {
    override fun grantPermission(name: String) {
            //设置要识别的格式
            val list= arrayListOf(
                IntentIntegrator.QR_CODE,
                IntentIntegrator.DATA_MATRIX
            )
            list.addAll(IntentIntegrator.ONE_D_CODE_TYPES)
            IntentIntegrator(activity.mContext as Activity?)
                .setCaptureActivity(MyCodeCaptureActivity::class.java)
                .setDesiredBarcodeFormats(list)
                .setPrompt("请对准二维码") // 设置提示语
                .setBeepEnabled(false) // 设置提示音
                .setRequestCode(111) // 设置请求Code
                .setBarcodeImageEnabled(false) // 是否保存截图
                .initiateScan()
    }

    override fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(activity.mContext as Activity,
            "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！"
        )
    }

    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(activity.mContext as Activity,
            "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！"
        )
    }

}
