/*
 * Handles the camera permission result for QRCodeActivity. A grant opens the zxing scanner screen,
 * and either kind of denial shows the same dialog pointing to the app permission settings.
 */
package pririzo.hzy.app.qrcode

import android.app.Activity

import com.google.zxing.integration.android.IntentIntegrator

import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.PermissionUtil

/**
 * 有相机权限，去扫描
 */
class CameraPermissionCallback(private val activity: QRCodeActivity) : BasePermission {
    override
    fun grantPermission(name: String) {
        // The scanner accepts QR Code, Data Matrix and every one-dimensional format the integrator
        // lists.
        val list: MutableList<String> = ArrayList()
        list.add("QR_CODE")
        list.add("DATA_MATRIX")
        list.addAll(IntentIntegrator.ONE_D_CODE_TYPES)

        // Request code 100 must match the check in QRCodeActivity.onActivityResult, or the scan
        // result is passed on to the superclass instead.
        IntentIntegrator(activity.mContext as Activity)
            .setCaptureActivity(MyCodeCaptureActivity::class.java)
            .setDesiredBarcodeFormats(list)
            .setPrompt("请对准二维码")
            .setBeepEnabled(false)
            .setRequestCode(100)
            .setBarcodeImageEnabled(false)
            .initiateScan()
    }

    override
    fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(activity.mContext as Activity, "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }

    override
    fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(activity.mContext as Activity, "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }

}
